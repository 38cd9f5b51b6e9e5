/*
 * Describes the device table. It sets up a main content URI and a second URI on the
 * fts_device_content path, list and item MIME types, a four-key default sort, a full projection
 * map and a smaller search projection map, plus the column names and one selection helper.
 * DeviceContentValues writes through contentUri and keys its updates on unique_id. The encodings
 * it uses appear here, such as the 1 or 0 in device_synchronized that deviceSynchronizedSelection
 * tests. Everything is static and is set up once during class initialization.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DeviceContract implements BaseContract {
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "device"));
    /**
     * Uses the same authority as contentUri, but the path ends in /fts_device_content instead of
     * /device.
     */
    public static final Uri ftsContentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "fts_device_content"));
    /**
     * The directory type ends in .devices and the item type in .device.
     */
    public static final String dirMimeType = String.format("%s.devices", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.device", BaseContract.itemMimePrefix);
    /**
     * Expands to proximity_uuid, major, minor, name ASC. The ASC binds only to name, but SQL sorts
     * the other keys ascending by default, so all four ascend: proximity_uuid is compared first
     * and name breaks the last ties.
     */
    public static final String defaultSortOrder = String.format("%s, %s, %s, %s ASC", Table.COLUMN_PROXIMITY_UUID, Table.COLUMN_MAJOR, Table.COLUMN_MINOR, Table.COLUMN_NAME);
    public static final Map<String, String> projectionMap;
    /**
     * Holds five of the columns, unique_id, proximity_uuid, name, alias and namespace, each mapped
     * to itself. _ID is not among them.
     */
    public static final Map<String, String> searchProjectionMap;

    static {
        // An identity map of _ID and every column in Table, filled by the instance initializer.
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_DEVICE_ID, Table.COLUMN_DEVICE_ID);
                put(Table.COLUMN_PROXIMITY_UUID, Table.COLUMN_PROXIMITY_UUID);
                put(Table.COLUMN_MAC, Table.COLUMN_MAC);
                put(Table.COLUMN_MAJOR, Table.COLUMN_MAJOR);
                put(Table.COLUMN_MINOR, Table.COLUMN_MINOR);
                put(Table.COLUMN_TX_POWER, Table.COLUMN_TX_POWER);
                put(Table.COLUMN_NAME, Table.COLUMN_NAME);
                put(Table.COLUMN_ALIAS, Table.COLUMN_ALIAS);
                put(Table.COLUMN_TAGS, Table.COLUMN_TAGS);
                put(Table.COLUMN_RSSI_0M, Table.COLUMN_RSSI_0M);
                put(Table.COLUMN_RSSI_1M, Table.COLUMN_RSSI_1M);
                put(Table.COLUMN_DEVICE_INTERVAL, Table.COLUMN_DEVICE_INTERVAL);
                put(Table.COLUMN_UNIQUE_ID, Table.COLUMN_UNIQUE_ID);
                put(Table.COLUMN_VENUE_ID, Table.COLUMN_VENUE_ID);
                put(Table.COLUMN_MANAGER_ID, Table.COLUMN_MANAGER_ID);
                put(Table.COLUMN_INSTANCE_ID, Table.COLUMN_INSTANCE_ID);
                put(Table.COLUMN_LATITUDE, Table.COLUMN_LATITUDE);
                put(Table.COLUMN_LONGITUDE, Table.COLUMN_LONGITUDE);
                put(Table.COLUMN_ACCESS, Table.COLUMN_ACCESS);
                put(Table.COLUMN_URL, Table.COLUMN_URL);
                put(Table.COLUMN_NAMESPACE, Table.COLUMN_NAMESPACE);
                put(Table.COLUMN_ACTIONS_COUNT, Table.COLUMN_ACTIONS_COUNT);
                put(Table.COLUMN_DEVICE_TYPE, Table.COLUMN_DEVICE_TYPE);
                put(Table.COLUMN_DEVICE_PROFILES, Table.COLUMN_DEVICE_PROFILES);
                put(Table.COLUMN_PACKETS, Table.COLUMN_PACKETS);
                put(Table.COLUMN_FIRMWARE_VERSION, Table.COLUMN_FIRMWARE_VERSION);
                put(Table.COLUMN_SPECIFICATION, Table.COLUMN_SPECIFICATION);
                put(Table.COLUMN_MODEL, Table.COLUMN_MODEL);
                put(Table.COLUMN_SYNC_STATUS, Table.COLUMN_SYNC_STATUS);
                put(Table.COLUMN_DEVICE_SYNCHRONIZED, Table.COLUMN_DEVICE_SYNCHRONIZED);
                put(Table.COLUMN_SHUFFLED, Table.COLUMN_SHUFFLED);
                put(Table.COLUMN_SECURE_CONFIG, Table.COLUMN_SECURE_CONFIG);
                put(Table.COLUMN_SECURE_CONFIG_RESPONSE, Table.COLUMN_SECURE_CONFIG_RESPONSE);
                put(Table.COLUMN_SECURE_CONFIG_RESPONSE_TIMESTAMP, Table.COLUMN_SECURE_CONFIG_RESPONSE_TIMESTAMP);
                put(Table.COLUMN_SECURE_PROXIMITY_UUID, Table.COLUMN_SECURE_PROXIMITY_UUID);
                put(Table.COLUMN_SECURE_NAMESPACE, Table.COLUMN_SECURE_NAMESPACE);
                put(Table.COLUMN_SUBSCRIPTION, Table.COLUMN_SUBSCRIPTION);
                put(Table.COLUMN_PS_MOVE_SUSPEND_TIMEOUT, Table.COLUMN_PS_MOVE_SUSPEND_TIMEOUT);
                put(Table.COLUMN_PS_LIGHT_SENSOR_THRESHOLD, Table.COLUMN_PS_LIGHT_SENSOR_THRESHOLD);
                put(Table.COLUMN_PS_LIGHT_SENSOR_HYSTERESIS, Table.COLUMN_PS_LIGHT_SENSOR_HYSTERESIS);
                put(Table.COLUMN_PS_LIGHT_SENSOR_SAMPLING_INTERVAL, Table.COLUMN_PS_LIGHT_SENSOR_SAMPLING_INTERVAL);
                put(Table.COLUMN_PS_FEATURES, Table.COLUMN_PS_FEATURES);
                put(Table.COLUMN_LOCATION_SYNC_STATUS, Table.COLUMN_LOCATION_SYNC_STATUS);
                put(Table.COLUMN_TEMPERATURE_OFFSET, Table.COLUMN_TEMPERATURE_OFFSET);

            }
        };

        Map<String, String> searchMap = new HashMap<String, String>() {
            {
                put(Table.COLUMN_UNIQUE_ID, Table.COLUMN_UNIQUE_ID);
                put(Table.COLUMN_PROXIMITY_UUID, Table.COLUMN_PROXIMITY_UUID);
                put(Table.COLUMN_NAME, Table.COLUMN_NAME);
                put(Table.COLUMN_ALIAS, Table.COLUMN_ALIAS);
                put(Table.COLUMN_NAMESPACE, Table.COLUMN_NAMESPACE);
            }
        };
        // Both maps are wrapped as unmodifiable views before they are published.
        projectionMap = Collections.unmodifiableMap(map);
        searchProjectionMap = Collections.unmodifiableMap(searchMap);
    }

    public static final class Table implements BaseColumns {
        public final static String COLUMN_DEVICE_ID = "device_id";
        public final static String COLUMN_PROXIMITY_UUID = "proximity_uuid";
        public final static String COLUMN_MAC = "mac";
        public final static String COLUMN_MAJOR = "major";
        public final static String COLUMN_MINOR = "minor";
        public final static String COLUMN_TX_POWER = "tx_power";
        public final static String COLUMN_NAME = "name";
        public final static String COLUMN_ALIAS = "alias";
        /**
         * Holds the single string that ContentMapperUtil.stringsToString builds from a tag list.
         */
        public final static String COLUMN_TAGS = "tags";
        public final static String COLUMN_RSSI_0M = "rssi0m";
        public final static String COLUMN_RSSI_1M = "rssi1m";
        public final static String COLUMN_DEVICE_INTERVAL = "device_interval";
        /**
         * DeviceContentValues.update and toUpdateOperation match rows on this column with
         * unique_id =?.
         */
        public final static String COLUMN_UNIQUE_ID = "unique_id";
        public final static String COLUMN_VENUE_ID = "venue_id";
        public final static String COLUMN_MANAGER_ID = "manager_id";
        public final static String COLUMN_INSTANCE_ID = "instance_id";
        /**
         * Latitude and longitude arrive as doubles from DeviceContentValues.putLocation.
         */
        public final static String COLUMN_LATITUDE = "latitude";
        public final static String COLUMN_LONGITUDE = "longitude";
        public final static String COLUMN_ACCESS = "access";
        public final static String COLUMN_URL = "url";
        public final static String COLUMN_NAMESPACE = "namespace";
        public final static String COLUMN_ACTIONS_COUNT = "actions_count";
        public final static String COLUMN_DEVICE_TYPE = "device_type";
        public final static String COLUMN_DEVICE_PROFILES = "device_profiles";
        public final static String COLUMN_PACKETS = "packets";
        /**
         * putFirmwareVersion writes this only when the version is non-null.
         */
        public final static String COLUMN_FIRMWARE_VERSION = "firmware_version";
        public final static String COLUMN_SPECIFICATION = "specification";
        public final static String COLUMN_MODEL = "model";
        /**
         * Holds RestSyncStatus.getValue(), as written by putSyncStatus.
         */
        public final static String COLUMN_SYNC_STATUS = "sync_status";
        /**
         * Holds 1 or 0, from putDeviceSynchronized.
         */
        public final static String COLUMN_DEVICE_SYNCHRONIZED = "device_synchronized";
        public final static String COLUMN_SHUFFLED = "shuffled";
        public final static String COLUMN_SECURE_CONFIG = "secure_config";
        /**
         * Filled from Config.getSecureResponse through DeviceContentValues.fromConfig, and skipped
         * when that value is null.
         */
        public final static String COLUMN_SECURE_CONFIG_RESPONSE = "secure_config_response";
        /**
         * Written by putSecureConfigResponseTimestamp only for values above zero.
         */
        public final static String COLUMN_SECURE_CONFIG_RESPONSE_TIMESTAMP = "secure_config_response_timestamp";
        public final static String COLUMN_SECURE_PROXIMITY_UUID = "secure_proximity_uuid";
        public final static String COLUMN_SECURE_NAMESPACE = "secure_namespace";
        public final static String COLUMN_SUBSCRIPTION = "subscription";
        public final static String COLUMN_PS_MOVE_SUSPEND_TIMEOUT = "ps_move_suspend_timeout";
        public final static String COLUMN_PS_LIGHT_SENSOR_THRESHOLD = "ps_light_sensor_threshold";
        public final static String COLUMN_PS_LIGHT_SENSOR_HYSTERESIS = "ps_light_sensor_hysteresis";
        public final static String COLUMN_PS_LIGHT_SENSOR_SAMPLING_INTERVAL = "ps_light_sensor_sampling_interval";
        public final static String COLUMN_PS_FEATURES = "ps_features";
        /**
         * Holds LocationSyncStatus.getValue(), from putLocationSyncStatus.
         */
        public final static String COLUMN_LOCATION_SYNC_STATUS = "location_sync_status";
        public final static String COLUMN_TEMPERATURE_OFFSET = "temperature_offset";

        /**
         * Builds a WHERE clause with the flag written in as a number: true gives
         * device_synchronized = 1 and false gives device_synchronized = 0. Only these two outputs
         * can occur, so no bound argument is used.
         */
        public static String deviceSynchronizedSelection(boolean isSync) {
            String sql = COLUMN_DEVICE_SYNCHRONIZED + " = {arg0}";
            sql = sql.replace("{arg0}", String.valueOf(isSync ? 1 : 0));
            return sql;
        }
    }
}
