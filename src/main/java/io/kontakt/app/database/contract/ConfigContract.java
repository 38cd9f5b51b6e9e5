/*
 * Describes the config table: its content URI, list and item MIME types, a default sort on major,
 * and a projection map that maps each of its columns to itself. Several column names repeat those
 * in DeviceContract.Table, but they belong to a separate table reached through its own URI. Here
 * the secure response columns are named secure_response and secure_response_time, while the device
 * table keeps its own copy in secure_config_response and secure_config_response_timestamp, which
 * DeviceContentValues.fromConfig fills from a Config.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigContract implements BaseContract {

    /**
     * Resolves to baseUri followed by /config.
     */
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "config"));
    /**
     * The directory type ends in .configurations and the item type in .configuration, each after
     * the shared provider prefix.
     */
    public static final String dirMimeType = String.format("%s.configurations", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.configuration", BaseContract.itemMimePrefix);
    /**
     * Sorts by the major column only, ascending. SQL returns rows with equal major in no defined
     * order.
     */
    public static final String defaultSortOrder = String.format("%s ASC", Table.COLUMN_MAJOR);
    public static final Map<String, String> projectionMap;

    static {
        // The instance initializer fills the map as it is built, and every key equals its value. A
        // column added to Table needs a line here as well before it appears in the map.
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_CONFIG_ID, Table.COLUMN_CONFIG_ID);
                put(Table.COLUMN_UNIQUE_ID, Table.COLUMN_UNIQUE_ID);
                put(Table.COLUMN_PROXIMITY_UUID, Table.COLUMN_PROXIMITY_UUID);
                put(Table.COLUMN_MAJOR, Table.COLUMN_MAJOR);
                put(Table.COLUMN_MINOR, Table.COLUMN_MINOR);
                put(Table.COLUMN_TX_POWER, Table.COLUMN_TX_POWER);
                put(Table.COLUMN_RSSI_0M, Table.COLUMN_RSSI_0M);
                put(Table.COLUMN_RSSI_1M, Table.COLUMN_RSSI_1M);
                put(Table.COLUMN_DEVICE_INTERVAL, Table.COLUMN_DEVICE_INTERVAL);
                put(Table.COLUMN_NAMESPACE, Table.COLUMN_NAMESPACE);
                put(Table.COLUMN_URL, Table.COLUMN_URL);
                put(Table.COLUMN_INSTANCE_ID, Table.COLUMN_INSTANCE_ID);
                put(Table.COLUMN_DEVICE_PROFILES, Table.COLUMN_DEVICE_PROFILES);
                put(Table.COLUMN_PACKETS, Table.COLUMN_PACKETS);
                put(Table.COLUMN_SHUFFLED, Table.COLUMN_SHUFFLED);
                put(Table.COLUMN_SECURE_REQUEST, Table.COLUMN_SECURE_REQUEST);
                put(Table.COLUMN_SECURE_RESPONSE, Table.COLUMN_SECURE_RESPONSE);
                put(Table.COLUMN_SECURE_RESPONSE_TIME, Table.COLUMN_SECURE_RESPONSE_TIME);
                put(Table.COLUMN_PS_MOVE_SUSPEND_TIMEOUT, Table.COLUMN_PS_MOVE_SUSPEND_TIMEOUT);
                put(Table.COLUMN_PS_LIGHT_SENSOR_THRESHOLD, Table.COLUMN_PS_LIGHT_SENSOR_THRESHOLD);
                put(Table.COLUMN_PS_LIGHT_SENSOR_HYSTERESIS, Table.COLUMN_PS_LIGHT_SENSOR_HYSTERESIS);
                put(Table.COLUMN_PS_LIGHT_SENSOR_SAMPLING_INTERVAL, Table.COLUMN_PS_LIGHT_SENSOR_SAMPLING_INTERVAL);
                put(Table.COLUMN_PS_FEATURES, Table.COLUMN_PS_FEATURES);
                put(Table.COLUMN_TEMPERATURE_OFFSET, Table.COLUMN_TEMPERATURE_OFFSET);
            }
        };
        // Published as unmodifiable, so the static map cannot change after class initialization.
        projectionMap = Collections.unmodifiableMap(map);
    }

    /**
     * Holds column names only. _ID and _COUNT come from BaseColumns.
     */
    public static final class Table implements BaseColumns {
        public final static String COLUMN_CONFIG_ID = "config_id";
        public final static String COLUMN_UNIQUE_ID = "unique_id";
        public final static String COLUMN_PROXIMITY_UUID = "proximity_uuid";
        public final static String COLUMN_MAJOR = "major";
        public final static String COLUMN_MINOR = "minor";
        public final static String COLUMN_TX_POWER = "tx_power";
        public final static String COLUMN_RSSI_0M = "rssi0m";
        public final static String COLUMN_RSSI_1M = "rssi1m";
        public final static String COLUMN_DEVICE_INTERVAL = "device_interval";
        public final static String COLUMN_NAMESPACE = "namespace";
        public final static String COLUMN_URL = "url";
        public final static String COLUMN_INSTANCE_ID = "instance_id";
        public final static String COLUMN_DEVICE_PROFILES = "device_profiles";
        public final static String COLUMN_PACKETS = "packets";
        public final static String COLUMN_SHUFFLED = "shuffled";
        public final static String COLUMN_SECURE_REQUEST = "secure_request";
        /**
         * This name differs from the device table's secure_config_response column, which
         * DeviceContentValues.fromConfig fills from Config.getSecureResponse.
         */
        public final static String COLUMN_SECURE_RESPONSE = "secure_response";
        /**
         * This name differs from the device table's secure_config_response_timestamp, which is
         * written only when the narrowed int value is above zero.
         */
        public final static String COLUMN_SECURE_RESPONSE_TIME = "secure_response_time";
        public final static String COLUMN_PS_MOVE_SUSPEND_TIMEOUT = "ps_move_suspend_timeout";
        public final static String COLUMN_PS_LIGHT_SENSOR_THRESHOLD = "ps_light_sensor_threshold";
        public final static String COLUMN_PS_LIGHT_SENSOR_HYSTERESIS = "ps_light_sensor_hysteresis";
        public final static String COLUMN_PS_LIGHT_SENSOR_SAMPLING_INTERVAL = "ps_light_sensor_sampling_interval";
        public final static String COLUMN_PS_FEATURES = "ps_features";
        public final static String COLUMN_TEMPERATURE_OFFSET = "temperature_offset";
    }
}
