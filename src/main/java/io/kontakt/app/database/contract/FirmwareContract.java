/*
 * Describes the firmware table that FirmwareContentValues fills. It sets up the URI, the MIME
 * types, a sort by name, and a projection map covering _ID and all ten columns.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FirmwareContract implements BaseContract {
    /**
     * Resolves to baseUri followed by /firmware.
     */
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "firmware"));
    public static final String dirMimeType = String.format("%s.firmwares", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.firmware", BaseContract.itemMimePrefix);
    /**
     * Sorts by firmware name, ascending.
     */
    public static final String defaultSortOrder = String.format("%s ASC", Table.COLUMN_NAME);
    public static final Map<String, String> projectionMap;

    static {
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_DEVICE_TYPE, Table.COLUMN_DEVICE_TYPE);
                put(Table.COLUMN_FIRMWARE_ID, Table.COLUMN_FIRMWARE_ID);
                put(Table.COLUMN_NAME, Table.COLUMN_NAME);
                put(Table.COLUMN_DESCRIPTION, Table.COLUMN_DESCRIPTION);
                put(Table.COLUMN_URL, Table.COLUMN_URL);
                put(Table.COLUMN_VALID_VERSIONS, Table.COLUMN_VALID_VERSIONS);
                put(Table.COLUMN_IMPORTANT, Table.COLUMN_IMPORTANT);
                put(Table.COLUMN_SCHEDULED, Table.COLUMN_SCHEDULED);
                put(Table.COLUMN_OPTIONAL, Table.COLUMN_OPTIONAL);
                put(Table.COLUMN_DEVICE_UNIQUE_ID, Table.COLUMN_DEVICE_UNIQUE_ID);
            }
        };
        // Published as unmodifiable, so the shared column list cannot be changed at runtime.
        projectionMap = Collections.unmodifiableMap(map);
    }

    public static final class Table implements BaseColumns {
        /**
         * Holds a DeviceType enum name, or is absent when the type was null.
         */
        public final static String COLUMN_DEVICE_TYPE = "device_type";
        /**
         * Holds the firmware UUID in its string form.
         */
        public final static String COLUMN_FIRMWARE_ID = "firmware_id";
        public final static String COLUMN_NAME = "name";
        /**
         * Absent from the values when the source description is null or empty.
         */
        public final static String COLUMN_DESCRIPTION = "description";
        public final static String COLUMN_URL = "url";
        /**
         * Like description, this is left out when the source string is null or empty.
         */
        public final static String COLUMN_VALID_VERSIONS = "valid_versions";
        /**
         * Holds 1 or 0. The scheduled and optional columns use the same encoding.
         */
        public final static String COLUMN_IMPORTANT = "important";
        public final static String COLUMN_SCHEDULED = "scheduled";
        public final static String COLUMN_OPTIONAL = "optional";
        /**
         * Holds the comma-joined list from putDeviceUniqueIds, such as a,b, not a single id.
         */
        public final static String COLUMN_DEVICE_UNIQUE_ID = "device_unique_id";
    }
}
