/*
 * Maps a device row that also carries local sync state to and from a DeviceWrapper. parseWrapper
 * hands all device columns to an owned DeviceParser and adds only the REST sync status, location
 * sync status and enabled flag on top. toContentValues writes the device columns itself, together
 * with those flags and the secure configuration columns.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.Venue;

import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.LocationSyncStatus;
import io.kontakt.app.database.ContentMapperUtil;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.UUID;

/**
 * This class is used for parsing local device
 * representation.
 */
public class DeviceWrapperParser {

    /**
     * Created once in the constructor and reused for every row this parser reads.
     */
    private DeviceParser deviceParser;

    public DeviceWrapperParser() {
        this.deviceParser = new DeviceParser();
    }

    public DeviceWrapper parseWrapper(Cursor cursor) {
        int remoteSyncIdx = cursor.getColumnIndex("sync_status");
        int locationSyncIdx = cursor.getColumnIndex("location_sync_status");
        int deviceSynchronizedIdx = cursor.getColumnIndex("device_synchronized");
        // The Device is built from the same cursor row, so the cursor must already be positioned
        // on it.
        Device device = deviceParser.toDevice(cursor);

        // A status column missing from the projection becomes -1, which is passed unchanged to
        // RestSyncStatus.fromValue or LocationSyncStatus.fromValue.
        int remoteSyncStatus = remoteSyncIdx != -1 ? cursor.getInt(remoteSyncIdx)
                : -1;
        int locationSyncStatus = locationSyncIdx != -1 ? cursor.getInt(locationSyncIdx)
                : -1;
        // device_synchronized instead defaults to 1 when absent and is passed to setEnabled as a
        // raw int; toContentValues writes it back as 1 when enabled and 0 otherwise.
        int deviceSynchronized = deviceSynchronizedIdx != -1 ? cursor.getInt(deviceSynchronizedIdx)
                : 1;
        return new DeviceWrapper.Builder()
                .setDevice(device)
                .setRestSyncStatus(RestSyncStatus.fromValue(remoteSyncStatus))
                .setLocationSyncStatus(LocationSyncStatus.fromValue(locationSyncStatus))
                .setEnabled(deviceSynchronized)
                .build();
    }

    /**
     * The Device, its Config, id and manager id and both sync statuses are dereferenced directly,
     * so all of them must be non-null.
     */
    public ContentValues toContentValues(DeviceWrapper deviceWrapper) {
        ContentValues contentValues = new ContentValues();
        Device device = deviceWrapper.getDevice();
        Config config = device.getConfig();
        Venue venue = device.getVenue();
        UUID proximity = config.getProximity();

        String deviceType = ContentMapperUtil.deviceTypeToString(device.getDeviceType());
        String profiles = ContentMapperUtil.profilesToString(config.getProfiles());
        String packets = ContentMapperUtil.packetTypesToString(config.getPackets());
        String access = ContentMapperUtil.accessToString(device.getAccess());
        String specification = ContentMapperUtil.specificationToString(device.getSpecification());
        String rssi0m = ContentMapperUtil.integersToString(config.getRssi0m());
        String rssi1m = ContentMapperUtil.integersToString(config.getRssi1m());
        String tags = ContentMapperUtil.stringsToString(device.getTags());

        contentValues.put("device_id", device.getId().toString());
        contentValues.put("proximity_uuid", proximity != null ? proximity.toString() : null);
        contentValues.put("mac", device.getMac());
        contentValues.put("major", config.getMajor());
        contentValues.put("minor", config.getMinor());
        contentValues.put("tx_power", config.getTxPower());
        contentValues.put("rssi0m", rssi0m);
        contentValues.put("rssi1m", rssi1m);
        // The name is stored as is, without the "-" substitute that DeviceParser.toContentValues
        // uses.
        contentValues.put("name", config.getName());
        contentValues.put("alias", device.getAlias());
        contentValues.put("tags", tags);
        contentValues.put("device_interval", config.getInterval());
        contentValues.put("unique_id", device.getUniqueId());
        // With no venue the venue_id key is omitted rather than set to null, so an update leaves
        // the stored venue untouched.
        if (venue != null) {
            contentValues.put("venue_id", venue.getId().toString());
        }
        contentValues.put("manager_id", device.getManagerId().toString());
        contentValues.put("instance_id", config.getInstanceId());
        contentValues.put("latitude", device.getLatitude());
        contentValues.put("longitude", device.getLongitude());
        contentValues.put("access", access);
        contentValues.put("url", config.getUrl());
        contentValues.put("namespace", config.getNamespace());
        contentValues.put("actions_count", device.getActionsCount());
        contentValues.put("device_type", deviceType);
        contentValues.put("device_profiles", profiles);
        contentValues.put("packets", packets);
        contentValues.put("firmware_version", device.getFirmware());
        contentValues.put("specification", specification);
        contentValues.put("sync_status", deviceWrapper.getRestSyncStatus().getValue());
        contentValues.put("location_sync_status", deviceWrapper.getLocationSyncStatus().getValue());
        contentValues.put("device_synchronized", deviceWrapper.isEnabled() ? 1 : 0);
        // These are the secure_config columns that DeviceParser.parseConfig reads back into the
        // Config.
        contentValues.put("secure_config", config.getSecureRequest());
        contentValues.put("secure_config_response", config.getSecureResponse());
        contentValues.put("secure_config_response_timestamp", config.getSecureResponseTime());
        return contentValues;
    }
}
