/*
 * Builds a loader over the device content URI. It selects rows matching
 * `DeviceContract.Table.deviceSynchronizedSelection(false)` and projects six columns. The
 * unique_id, model and firmware_version names match the columns `QueueQualifierImpl` reads by
 * name.
 */
package io.kontakt.app.bulk.domain.cursor;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.content.Loader;

import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.loader.CursorLoader;

public class BulkCursorLoader {

    public Loader<Cursor> createCursorLoader(Context context) {
        Loader<Cursor> loader = new CursorLoader.Builder(context)
                .setUri(DeviceContract.contentUri)
                .setProjection(getColumns())
                .setSelection(getSelection())
                .build();

        return loader;
    }

    /**
     * Column order here fixes the cursor's column indexes. Readers that look columns up by name,
     * as the qualifier does, do not depend on this order.
     */
    private static String[] getColumns() {
        return new String[]{
                BaseColumns._ID,
                "name",
                "unique_id",
                "device_profiles",
                "model",
                "firmware_version"
        };
    }

    private static String getSelection() {
        return DeviceContract.Table.deviceSynchronizedSelection(false);
    }

}
