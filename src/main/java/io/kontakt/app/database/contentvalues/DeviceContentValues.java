/*
 * Collects column values for the device table and then writes them to the row with a matching
 * unique_id or adds them as a new row. The values come all at once from a Device through
 * ContentMapper, from the secure response fields of a Config, or from chained put calls. Most puts
 * skip null or non-positive input, and an update writes only the keys present, so a skipped value
 * leaves the stored column unchanged instead of clearing it. Every put and every output method
 * shares the one values map, so an operation built after more puts includes them.
 */
package io.kontakt.app.database.contentvalues;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;

import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;

import io.kontakt.app.common.model.LocationSyncStatus;
import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.ContentMapperUtil;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.List;

public class DeviceContentValues {
  private ContentValues values;

  /**
   * Wraps the map that ContentMapper produced, and later puts add keys to that same map or replace
   * keys in it.
   */
  private DeviceContentValues(ContentValues values) {
    this.values = values;
  }

  public DeviceContentValues() {
    values = new ContentValues();
  }

  public static DeviceContentValues create() {
    return new DeviceContentValues();
  }

  public DeviceContentValues putFirmwareVersion(String version) {
    if (version != null) {
      values.put(DeviceContract.Table.COLUMN_FIRMWARE_VERSION, version);
    }
    return this;
  }

  /**
   * The location must not be null. Latitude and longitude are stored as doubles in two separate
   * columns.
   */
  public DeviceContentValues putLocation(Location location) {
    values.put(DeviceContract.Table.COLUMN_LATITUDE, location.getLatitude());
    values.put(DeviceContract.Table.COLUMN_LONGITUDE, location.getLongitude());
    return this;
  }

  /**
   * Stores the result of getValue() rather than the object, so the column holds whatever encoding
   * LocationSyncStatus defines. A null status throws.
   */
  public DeviceContentValues putLocationSyncStatus(LocationSyncStatus locationSyncStatus) {
    values.put(DeviceContract.Table.COLUMN_LOCATION_SYNC_STATUS, locationSyncStatus.getValue());
    return this;
  }

  public DeviceContentValues putAlias(String alias) {
    if (alias != null) {
      values.put(DeviceContract.Table.COLUMN_ALIAS, alias);
    }
    return this;
  }

  /**
   * A null list leaves the column untouched. Any other list, even an empty one, is joined into one
   * string by ContentMapperUtil.stringsToString.
   */
  public DeviceContentValues putTags(List<String> tags) {
    if (tags != null) {
      String joined = ContentMapperUtil.stringsToString(tags);
      values.put(DeviceContract.Table.COLUMN_TAGS, joined);
    }
    return this;
  }

  /**
   * Like putLocationSyncStatus, this stores getValue() and throws on a null status.
   */
  public DeviceContentValues putSyncStatus(RestSyncStatus syncStatus) {
    values.put(DeviceContract.Table.COLUMN_SYNC_STATUS, syncStatus.getValue());
    return this;
  }

  /**
   * Encodes the flag as 1 or 0, the same numbers DeviceContract.Table.deviceSynchronizedSelection
   * compares against.
   */
  public DeviceContentValues putDeviceSynchronized(boolean isSynchronized) {
    values.put(DeviceContract.Table.COLUMN_DEVICE_SYNCHRONIZED, isSynchronized ? 1 : 0);
    return this;
  }

  public DeviceContentValues putSecureConfigResponse(String secureResponse) {
    if (secureResponse != null) {
      values.put(DeviceContract.Table.COLUMN_SECURE_CONFIG_RESPONSE, secureResponse);
    }
    return this;
  }

  /**
   * Zero and negative timestamps are skipped, so a timestamp of 0 never overwrites one already
   * stored.
   */
  public DeviceContentValues putSecureConfigResponseTimestamp(int timestamp) {
    if (timestamp > 0) {
      values.put(DeviceContract.Table.COLUMN_SECURE_CONFIG_RESPONSE_TIMESTAMP, timestamp);
    }
    return this;
  }

  /**
   * Starts from the full mapped device values and then sets the sync flag. ContentValues.put
   * replaces an existing key, so this flag wins over any device_synchronized value the mapping may
   * have added.
   */
  public static DeviceContentValues fromDeviceWithSyncState(Device device,
      boolean deviceSynchronized) {
    DeviceContentValues deviceContentValues = fromDevice(device);
    deviceContentValues.putDeviceSynchronized(deviceSynchronized);
    return deviceContentValues;
  }

  public static DeviceContentValues fromDevice(Device device) {
    ContentValues values = ContentMapper.toContentValues(device);
    return new DeviceContentValues(values);
  }

  /**
   * Produces values for only the two secure response columns, which fits a partial update of an
   * existing device row. The response time is narrowed to int before the > 0 check in
   * putSecureConfigResponseTimestamp, so that int form decides whether the timestamp column is
   * written.
   */
  public static DeviceContentValues fromConfig(Config config) {
    DeviceContentValues deviceContentValues = new DeviceContentValues();
    deviceContentValues.putSecureConfigResponse(config.getSecureResponse());
    deviceContentValues.putSecureConfigResponseTimestamp((int) config.getSecureResponseTime());
    return deviceContentValues;
  }

  /**
   * Runs the update right away and returns the number of rows changed, which is 0 when no row has
   * that unique_id. The id is bound through the ? placeholder, not pasted into the SQL text.
   */
  public int update(ContentResolver resolver, String deviceUniqueId) {
    return resolver.update(DeviceContract.contentUri, values,
        DeviceContract.Table.COLUMN_UNIQUE_ID + " =?", new String[]{deviceUniqueId});
  }

  /**
   * Uses the same selection as update, but the write is deferred so it can run in a batch with
   * other operations.
   */
  public ContentProviderOperation toUpdateOperation(String deviceUniqueId) {
    return ContentProviderOperation.newUpdate(DeviceContract.contentUri)
        .withValues(values)
        .withSelection(DeviceContract.Table.COLUMN_UNIQUE_ID + " =?",
            new String[]{deviceUniqueId})
        .build();
  }

  /**
   * Inserts only the keys collected so far, with no unique_id check.
   */
  public ContentProviderOperation toInsertOperation() {
    return ContentProviderOperation.newInsert(DeviceContract.contentUri)
        .withValues(values)
        .build();
  }
}
