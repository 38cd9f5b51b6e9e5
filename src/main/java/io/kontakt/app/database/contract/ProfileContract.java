/*
 * Describes the profile table: its content URI, MIME types, a two-key default sort and a
 * projection map covering _ID and five columns.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProfileContract implements BaseContract {
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "profile"));
    public static final String dirMimeType = String.format("%s.profiles", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.profile", BaseContract.itemMimePrefix);
    /**
     * Expands to name, description ASC, so both keys ascend, with name compared first and
     * description breaking ties.
     */
    public static final String defaultSortOrder = String.format("%s, %s ASC", Table.COLUMN_NAME, Table.COLUMN_DESCRIPTION);
    public static final Map<String, String> projectionMap;

    static {
        // Maps each column to its own name, filled by the instance initializer.
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_PROXIMITY_UUID, Table.COLUMN_PROXIMITY_UUID);
                put(Table.COLUMN_DEVICE_INTERVAL, Table.COLUMN_DEVICE_INTERVAL);
                put(Table.COLUMN_TX_POWER, Table.COLUMN_TX_POWER);
                put(Table.COLUMN_NAME, Table.COLUMN_NAME);
                put(Table.COLUMN_DESCRIPTION, Table.COLUMN_DESCRIPTION);
            }
        };
        // Published as unmodifiable, so the map cannot change after class initialization.
        projectionMap = Collections.unmodifiableMap(map);
    }

    public static final class Table implements BaseColumns {
        public final static String COLUMN_PROXIMITY_UUID = "proximity_uuid";
        public final static String COLUMN_DEVICE_INTERVAL = "device_interval";
        public final static String COLUMN_TX_POWER = "tx_power";
        public final static String COLUMN_NAME = "name";
        public final static String COLUMN_DESCRIPTION = "description";
    }
}
