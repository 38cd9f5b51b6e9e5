/*
 * Looks up a device's pending configuration by unique id with one content provider query, maps a
 * single matching row and closes the cursor afterwards.
 */
package io.kontakt.app.database.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Config;

import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.contract.ConfigContract;

/**
 * Reads pending configurations through the content provider.
 */
public class ConfigRepositoryImpl implements ConfigRepository {

    private final ContentResolver contentResolver;

    public ConfigRepositoryImpl(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public Config getConfig(String uniqueId) {
        try (Cursor cursor = DatabaseManager.nonNullCursor(contentResolver.query(ConfigContract.contentUri, null,
                ConfigContract.Table.COLUMN_UNIQUE_ID + " =?", new String[]{uniqueId}, null))) {
            // Only exactly one row gives a config: no row, or more than one, returns null. The
            // mapping runs before the try block closes the cursor.
            return cursor.getCount() == 1 ? ContentMapper.getConfig(cursor) : null;
        }
    }
}
