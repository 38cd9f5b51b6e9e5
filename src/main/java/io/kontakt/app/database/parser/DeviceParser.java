/*
 * Converts a device row between a database cursor and the SDK Device model in both directions.
 * toDevice reads the flat columns it finds on the current cursor row, then hands the same cursor
 * to private parse helpers that rebuild nested objects such as Config, PowerSaving and Venue, and
 * the list-valued fields; parseConfig in turn calls its own helpers. Each column is looked up by
 * name and skipped when getColumnIndex returns -1, so a query with a narrower projection still
 * yields a Device with those fields left at builder defaults. toContentValues goes the other way,
 * flattening a Device into column/value pairs, with list and enum fields encoded through
 * ContentMapperUtil so the matching parse helpers can decode them.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Access;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.PacketType;
import com.kontakt.sdk.android.common.model.PowerSaving;
import com.kontakt.sdk.android.common.model.Specification;
import com.kontakt.sdk.android.common.model.SubscriptionPlan;
import com.kontakt.sdk.android.common.model.Venue;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.database.ContentMapperUtil;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Parser for Beacon database object
 */
public class DeviceParser {

    /**
     * Builds a Device from the row the cursor currently points at; nothing here moves the cursor,
     * so the caller must position it on a valid row first.
     */
    public Device toDevice(Cursor cursor) {

        int deviceInternalIdColumnIndex = cursor.getColumnIndex("device_id");
        int macColumnIndex = cursor.getColumnIndex("mac");
        int aliasNameColumnIndex = cursor.getColumnIndex("alias");
        int deviceUniqueIdColumnIndex = cursor.getColumnIndex("unique_id");
        int managerIdColumnIndex = cursor.getColumnIndex("manager_id");
        int latitudeColumnIndex = cursor.getColumnIndex("latitude");
        int longitudeColumnIndex = cursor.getColumnIndex("longitude");
        int actionCountColumnIndex = cursor.getColumnIndex("actions_count");
        int firmwareColumnIndex = cursor.getColumnIndex("firmware_version");
        int eddystoneNamespaceColumnIndex = cursor.getColumnIndex("secure_namespace");
        int deviceOrderIdIndex = cursor.getColumnIndex("order_id");

        Device.Builder builder = new Device.Builder();
        // When device_id is projected it must hold a UUID string, because UUID.fromString throws
        // on malformed text and on null.
        if (deviceInternalIdColumnIndex != -1) {
            builder.id(UUID.fromString(cursor.getString(deviceInternalIdColumnIndex)));
        }
        if (macColumnIndex != -1) {
            builder.mac(cursor.getString(macColumnIndex));
        }
        if (aliasNameColumnIndex != -1) {
            builder.alias(cursor.getString(aliasNameColumnIndex));
        }
        if (deviceUniqueIdColumnIndex != -1) {
            builder.uniqueId(cursor.getString(deviceUniqueIdColumnIndex));
        }
        // manager_id goes through the same UUID conversion, so it carries the same requirement as
        // device_id.
        if (managerIdColumnIndex != -1) {
            builder.managerId(UUID.fromString(cursor.getString(managerIdColumnIndex)));
        }
        // Latitude and longitude are read and stored as text, not as numbers.
        if (latitudeColumnIndex != -1) {
            builder.latitude(cursor.getString(latitudeColumnIndex));
        }
        if (longitudeColumnIndex != -1) {
            builder.longitude(cursor.getString(longitudeColumnIndex));
        }
        if (actionCountColumnIndex != -1) {
            builder.actionsCount(cursor.getInt(actionCountColumnIndex));
        }
        if (firmwareColumnIndex != -1) {
            builder.firmware(cursor.getString(firmwareColumnIndex));
        }
        if (eddystoneNamespaceColumnIndex != -1) {
            builder.secureNamespace(cursor.getString(eddystoneNamespaceColumnIndex));
        }
        if (deviceOrderIdIndex != -1) {
            builder.orderId(cursor.getString(deviceOrderIdIndex));
        }

        // Nested objects come from helpers that look up their own columns on the same row; most
        // return null or an empty list when their column is not projected, while parseConfig
        // always builds a Config.
        builder.secureProximity(parseSecureProximity(cursor));
        builder.deviceType(parseDeviceType(cursor));
        builder.specification(parseSpecification(cursor));
        builder.model(parseModel(cursor));
        builder.venue(parseVenue(cursor));
        builder.access(parseAccess(cursor));
        builder.config(parseConfig(cursor));
        builder.subscriptionPlans(parseSubscriptionPlans(cursor));
        builder.tags(parseTags(cursor));
        return builder.build();
    }

    /**
     * Flattens a Device into values for the device table. getConfig(), getId() and getManagerId()
     * are dereferenced without null checks, so all three must be set; the two UUIDs that may be
     * null and the venue are written as null instead.
     */
    public ContentValues toContentValues(Device device) {

        ContentValues values = new ContentValues();
        Venue venue = device.getVenue();
        Config config = device.getConfig();
        String name = config.getName();
        UUID proximity = config.getProximity();
        UUID secureProximity = device.getSecureProximity();
        // List, enum and composite fields are encoded to strings by ContentMapperUtil, and the
        // parse helpers below read them back with the matching ContentMapperUtil parse method, so
        // changing an encoding means changing both sides.
        String profiles = ContentMapperUtil.profilesToString(config.getProfiles());
        String packetTypes = ContentMapperUtil.packetTypesToString(config.getPackets());
        String deviceType = ContentMapperUtil.deviceTypeToString(device.getDeviceType());
        String access = ContentMapperUtil.accessToString(device.getAccess());
        String specification = ContentMapperUtil.specificationToString(device.getSpecification());
        String model = ContentMapperUtil.modelToString(device.getModel());
        String subscriptionPlans = ContentMapperUtil.subscriptionPlansToString(device.getSubscriptionPlans());
        String tags = ContentMapperUtil.stringsToString(device.getTags());
        String rssi0m = ContentMapperUtil.integersToString(config.getRssi0m());
        String rssi1m = ContentMapperUtil.integersToString(config.getRssi1m());

        values.put("device_id", device.getId().toString());
        values.put("proximity_uuid", proximity == null ? null : proximity.toString());
        values.put("major", config.getMajor());
        values.put("minor", config.getMinor());
        values.put("mac", device.getMac());
        values.put("tx_power", config.getTxPower());
        values.put("rssi0m", rssi0m);
        values.put("rssi1m", rssi1m);
        // A missing name is stored as "-", so a round trip through the database gives back "-"
        // rather than null.
        values.put("name", name != null ? name : "-");
        values.put("alias", device.getAlias());
        values.put("tags", tags);
        values.put("device_interval", config.getInterval());
        values.put("unique_id", device.getUniqueId());
        // Only the venue id is persisted; parseVenue rebuilds a Venue holding just that id.
        values.put("venue_id", venue != null ? venue.getId().toString() : null);
        values.put("manager_id", device.getManagerId().toString());
        values.put("instance_id", config.getInstanceId());
        values.put("latitude", device.getLatitude());
        values.put("longitude", device.getLongitude());
        values.put("access", access);
        values.put("url", config.getUrl());
        values.put("namespace", config.getNamespace());
        values.put("actions_count", device.getActionsCount());
        values.put("device_type", deviceType);
        values.put("device_profiles", profiles);
        values.put("packets", packetTypes);
        values.put("firmware_version", device.getFirmware());
        values.put("specification", specification);
        values.put("model", model);
        values.put("secure_proximity_uuid", secureProximity == null ? null : secureProximity.toString());
        // The boolean is stored as 1 or 0; parseConfig treats any value above 0 as true.
        values.put("shuffled", config.isShuffled() ? 1 : 0);
        values.put("secure_namespace", device.getSecureNamespace());
        values.put("subscription", subscriptionPlans);
        values.put("order_id", device.getOrderId());

        // When PowerSaving is null the ps_ keys are left out of the values entirely, so an update
        // leaves those columns as they already are.
        if (config.getPowerSaving() != null) {
            values.put("ps_move_suspend_timeout", config.getPowerSaving().getMoveSuspendTimeout());
            values.put("ps_light_sensor_hysteresis", config.getPowerSaving().getLightSensorHysteresis());
            values.put("ps_light_sensor_sampling_interval", config.getPowerSaving().getLightSensorSamplingInterval());
            values.put("ps_light_sensor_threshold", config.getPowerSaving().getLightSensorThreshold());
            values.put("ps_features", ContentMapperUtil.powerSavingFeaturesToString(config.getPowerSaving().getFeatures()));
        }

        // 127 means the temperature offset is not set
        if (config.getTemperatureOffset() != 127) {
            // Paired with parseConfig, which turns a NULL temperature_offset back into 127, an
            // unset offset survives a round trip through a newly inserted row.
            values.put("temperature_offset", config.getTemperatureOffset());
        }

        return values;
    }

    /**
     * Rebuilds the Config from the same row. Columns are guarded like in toDevice.
     */
    private Config parseConfig(Cursor cursor) {

        int majorColumnIndex = cursor.getColumnIndex("major");
        int minorColumnIndex = cursor.getColumnIndex("minor");
        int txPowerColumnIndex = cursor.getColumnIndex("tx_power");
        int nameColumnIndex = cursor.getColumnIndex("name");
        int intervalColumnIndex = cursor.getColumnIndex("device_interval");
        int uniqueIdColumnIndex = cursor.getColumnIndex("unique_id");
        int namespaceColumnIndex = cursor.getColumnIndex("namespace");
        int instanceIdColumnIndex = cursor.getColumnIndex("instance_id");
        int urlColumnIndex = cursor.getColumnIndex("url");
        int shuffledColumnIndex = cursor.getColumnIndex("shuffled");
        // The secure_config columns are written by DeviceWrapperParser.toContentValues, not by
        // toContentValues in this class.
        int secureRequestColumnIndex = cursor.getColumnIndex("secure_config");
        int secureResponseColumnIndex = cursor.getColumnIndex("secure_config_response");
        int secureResponseTimeColumnIndex = cursor.getColumnIndex("secure_config_response_timestamp");
        int temperatureOffsetColumnIndex = cursor.getColumnIndex("temperature_offset");

        Config.Builder builder = new Config.Builder();

        // Any value above 0 counts as shuffled, matching the 1 or 0 written by toContentValues.
        if (shuffledColumnIndex != -1) {
            builder.shuffled(cursor.getInt(shuffledColumnIndex) > 0);
        }

        if (majorColumnIndex != -1) {
            builder.major(cursor.getInt(majorColumnIndex));
        }

        if (minorColumnIndex != -1) {
            builder.minor(cursor.getInt(minorColumnIndex));
        }

        if (txPowerColumnIndex != -1) {
            builder.txPower(cursor.getInt(txPowerColumnIndex));
        }

        if (nameColumnIndex != -1) {
            builder.name(cursor.getString(nameColumnIndex));
        }

        if (intervalColumnIndex != -1) {
            builder.interval(cursor.getInt(intervalColumnIndex));
        }

        if (uniqueIdColumnIndex != -1) {
            builder.uniqueId(cursor.getString(uniqueIdColumnIndex));
        }

        if (namespaceColumnIndex != -1) {
            builder.namespace(cursor.getString(namespaceColumnIndex));
        }

        if (instanceIdColumnIndex != -1) {
            builder.instanceId(cursor.getString(instanceIdColumnIndex));
        }

        if (urlColumnIndex != -1) {
            builder.url(cursor.getString(urlColumnIndex));
        }

        if (secureRequestColumnIndex != -1) {
            builder.secureRequest(cursor.getString(secureRequestColumnIndex));
        }
        if (secureResponseColumnIndex != -1) {
            builder.secureResponse(cursor.getString(secureResponseColumnIndex));
        }
        if (secureResponseTimeColumnIndex != -1) {
            builder.secureResponseTime(cursor.getInt(secureResponseTimeColumnIndex));
        }
        if (temperatureOffsetColumnIndex != -1) {
            // A NULL offset maps to 127, the marker toContentValues never writes; for example a
            // device inserted with offset 127 has no temperature_offset value stored and reads
            // back as 127.
            builder.temperatureOffset(cursor.isNull(temperatureOffsetColumnIndex) ? 127 : cursor.getInt(temperatureOffsetColumnIndex));
        }

        // Proximity, profiles, packets, power saving and both RSSI lists come from helpers that
        // read their own columns from the same row.
        builder.proximity(parseProximity(cursor));
        builder.profiles(parseProfiles(cursor));
        builder.packets(parsePackets(cursor));
        builder.powerSaving(parsePowerSaving(cursor));
        builder.rssi0m(parseRssi(cursor, RssiViewModelItem.Type.RSSI_0M));
        builder.rssi1m(parseRssi(cursor, RssiViewModelItem.Type.RSSI_1M));

        return builder.build();

    }

    /**
     * Returns null when proximity_uuid is not projected; otherwise the stored text is handed to
     * ContentMapperUtil.parseUuid.
     */
    private UUID parseProximity(Cursor cursor) {
        int proximityColumnIndex = cursor.getColumnIndex("proximity_uuid");
        return proximityColumnIndex != -1 ? ContentMapperUtil.parseUuid(cursor.getString(proximityColumnIndex)) : null;
    }

    private UUID parseSecureProximity(Cursor cursor) {
        int secureProximityColumnIndex = cursor.getColumnIndex("secure_proximity_uuid");
        return -1 != secureProximityColumnIndex ? ContentMapperUtil.parseUuid(cursor.getString(secureProximityColumnIndex)) : null;
    }

    /**
     * Yields null both when venue_id is not projected and when it is NULL, which is how
     * toContentValues stores a device without a venue; a non-null value must be a UUID string.
     */
    private Venue parseVenue(Cursor cursor) {
        int venueIdColumn = cursor.getColumnIndex("venue_id");
        Venue venue = null;

        if (venueIdColumn != -1) {
            String venueId = cursor.getString(venueIdColumn);
            if (venueId != null) {
                venue = new Venue.Builder().id(UUID.fromString(venueId)).build();
            }
        }

        return venue;
    }

    private Access parseAccess(Cursor cursor) {
        int accessColumn = cursor.getColumnIndex("access");
        return accessColumn != -1 ? ContentMapperUtil.parseAccess(cursor.getString(accessColumn)) : null;
    }

    private DeviceType parseDeviceType(Cursor cursor) {
        int deviceTypeColumn = cursor.getColumnIndex("device_type");
        return deviceTypeColumn != -1 ? ContentMapperUtil.parseDeviceType(cursor.getString(deviceTypeColumn)) : null;
    }

    /**
     * A missing profiles or packets column gives an empty list rather than null.
     */
    private List<DeviceProfile> parseProfiles(Cursor cursor) {
        int profilesColumn = cursor.getColumnIndex("device_profiles");
        return profilesColumn != -1 ? ContentMapperUtil.parseProfiles(cursor.getString(profilesColumn)) : Collections.<DeviceProfile>emptyList();
    }

    private List<PacketType> parsePackets(Cursor cursor) {
        int packetColumnsIndex = cursor.getColumnIndex("packets");
        return packetColumnsIndex != -1 ? ContentMapperUtil.parsePacketTypes(cursor.getString(packetColumnsIndex)) : Collections.<PacketType>emptyList();
    }

    /**
     * Picks the column from the type: RSSI_0M reads rssi0m and every other type reads rssi1m;
     * parseConfig calls this once for each of the two types.
     */
    private List<Integer> parseRssi(Cursor cursor, RssiViewModelItem.Type type) {
        int rssiColumnIndex = cursor.getColumnIndex(type == RssiViewModelItem.Type.RSSI_0M ? "rssi0m" :
                "rssi1m");
        return rssiColumnIndex != -1 ? ContentMapperUtil.parseIntegers(cursor.getString(rssiColumnIndex)) : Collections.<Integer>emptyList();
    }

    private List<String> parseTags(Cursor cursor) {
        int tagsColumn = cursor.getColumnIndex("tags");
        return tagsColumn != -1 ? ContentMapperUtil.parseStrings(cursor.getString(tagsColumn)) : Collections.<String>emptyList();
    }

    private Specification parseSpecification(Cursor cursor) {
        int specificationColumn = cursor.getColumnIndex("specification");
        return specificationColumn != -1 ? ContentMapperUtil.parseSpecification(cursor.getString(specificationColumn)) : null;
    }

    private Model parseModel(Cursor cursor) {
        int modelColumnIndex = cursor.getColumnIndex("model");
        return modelColumnIndex != -1 ? ContentMapperUtil.parseModel(cursor.getString(modelColumnIndex)) : null;
    }

    /**
     * Unlike the list helpers above, a missing subscription column gives null, not an empty list.
     */
    private List<SubscriptionPlan> parseSubscriptionPlans(Cursor cursor) {
        int subscriptionPlansColumnIndex = cursor.getColumnIndex("subscription");
        return subscriptionPlansColumnIndex != -1 ? ContentMapperUtil.parseSubscriptionPlans(cursor.getString(subscriptionPlansColumnIndex)) : null;
    }

    /**
     * Rebuilds PowerSaving from the ps_ columns, which toContentValues writes only when the device
     * had a PowerSaving; a built object is returned even when none of those columns is projected,
     * so the Config never gets null from here.
     */
    private PowerSaving parsePowerSaving(Cursor cursor) {
        int moveSuspendTimeoutColumnIndex = cursor.getColumnIndex("ps_move_suspend_timeout");
        // Each index is passed to the setter for its own column, regardless of the variable names:
        // ps_light_sensor_hysteresis goes to lightSensorHysteresis,
        // ps_light_sensor_sampling_interval to lightSensorSamplingInterval and
        // ps_light_sensor_threshold to lightSensorThreshold.
        int lightSensorSamplingIntervalColumnIndex = cursor.getColumnIndex("ps_light_sensor_hysteresis");
        int lightSensorThresholdIndex = cursor.getColumnIndex("ps_light_sensor_sampling_interval");
        int lightSensorHysteresisIndex = cursor.getColumnIndex("ps_light_sensor_threshold");
        int featuresColumnIndex = cursor.getColumnIndex("ps_features");

        PowerSaving.Builder builder = new PowerSaving.Builder();

        if (moveSuspendTimeoutColumnIndex != -1) {
            // Timeout and sampling interval are read as longs, hysteresis and threshold as ints.
            builder.moveSuspendTimeout(cursor.getLong(moveSuspendTimeoutColumnIndex));
        }

        if (lightSensorSamplingIntervalColumnIndex != -1) {
            builder.lightSensorHysteresis(cursor.getInt(lightSensorSamplingIntervalColumnIndex));
        }

        if (lightSensorThresholdIndex != -1) {
            builder.lightSensorSamplingInterval(cursor.getLong(lightSensorThresholdIndex));
        }

        if (lightSensorHysteresisIndex != -1) {
            builder.lightSensorThreshold(cursor.getInt(lightSensorHysteresisIndex));
        }

        if (featuresColumnIndex != -1) {
            // Features are read back with parsePowerSavingFeatures, the counterpart of the
            // powerSavingFeaturesToString call in toContentValues.
            builder.features(ContentMapperUtil.parsePowerSavingFeatures(cursor.getString(featuresColumnIndex)));
        }

        return builder.build();
    }
}
