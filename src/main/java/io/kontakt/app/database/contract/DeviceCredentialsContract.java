/*
 * Describes the device credentials table: its URI, MIME types, default sort and projection map.
 * CredentialsContentValues writes to this table and matches updates on its unique id column.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DeviceCredentialsContract implements BaseContract {
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "device_credentials"));
    /**
     * The directory type ends in .credentialscollection and the item type in .credentials.
     */
    public static final String dirMimeType = String.format("%s.credentialscollection", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.credentials", BaseContract.itemMimePrefix);
    /**
     * Sorts by device_unique_id, ascending.
     */
    public static final String defaultSortOrder = String.format("%s ASC", Table.COLUMN_UNIQUE_ID);
    public static final Map<String, String> projectionMap;

    static {
        // Maps _ID and each of the three columns to its own name.
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_UNIQUE_ID, Table.COLUMN_UNIQUE_ID);
                put(Table.COLUMN_PASSWORD, Table.COLUMN_PASSWORD);
                put(Table.COLUMN_MASTER_PASSWORD, Table.COLUMN_MASTER_PASSWORD);
            }
        };
        projectionMap = Collections.unmodifiableMap(map);
    }

    public static final class Table implements BaseColumns {
        /**
         * The Java name says UNIQUE_ID, but the stored column is device_unique_id, unlike the
         * unique_id column of the device table.
         */
        public final static String COLUMN_UNIQUE_ID = "device_unique_id";
        public final static String COLUMN_PASSWORD = "password";
        public final static String COLUMN_MASTER_PASSWORD = "master_password";
    }
}
