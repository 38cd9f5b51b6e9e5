/*
 * Maps a Firmware record to the column values of one firmware row. fromFirmware runs each put in
 * turn, and getValues hands the resulting ContentValues to the caller, which does the write. The
 * puts treat missing input differently: device type is skipped when null, description and valid
 * versions are skipped when null or empty, the id must be non-null, name and URL are put as given,
 * and the three flags become 1 or 0.
 */
package io.kontakt.app.database.contentvalues;

import android.content.ContentValues;
import android.text.TextUtils;

import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.database.contract.FirmwareContract;

import java.util.List;
import java.util.UUID;

public class FirmwareContentValues {
  private ContentValues values;

  public FirmwareContentValues() {
    values = new ContentValues();
  }

  /**
   * Stores name(), so Enum.valueOf can map the stored string back to the same constant.
   */
  public FirmwareContentValues putDeviceType(DeviceType type) {
    if (type != null) {
      values.put(FirmwareContract.Table.COLUMN_DEVICE_TYPE, type.name());
    }
    return this;
  }

  /**
   * Written in the UUID's standard string form. A null id throws before the value is put.
   */
  public FirmwareContentValues putFirmwareId(UUID id) {
    values.put(FirmwareContract.Table.COLUMN_FIRMWARE_ID, id.toString());
    return this;
  }

  public FirmwareContentValues putName(String name) {
    values.put(FirmwareContract.Table.COLUMN_NAME, name);
    return this;
  }

  /**
   * TextUtils.isEmpty is true both for null and for an empty string, so either one leaves the
   * column out of the values.
   */
  public FirmwareContentValues putDescription(String description) {
    if (!TextUtils.isEmpty(description)) {
      values.put(FirmwareContract.Table.COLUMN_DESCRIPTION, description);
    }
    return this;

  }

  public FirmwareContentValues putValidVersions(String validVersions) {
    if (!TextUtils.isEmpty(validVersions)) {
      values.put(FirmwareContract.Table.COLUMN_VALID_VERSIONS, validVersions);
    }
    return this;
  }

  /**
   * Like putScheduled and putOptional, this stores true as 1 and false as 0.
   */
  public FirmwareContentValues putImportant(boolean important) {
    values.put(FirmwareContract.Table.COLUMN_IMPORTANT, important ? 1 : 0);
    return this;
  }

  public FirmwareContentValues putScheduled(boolean scheduled) {
    values.put(FirmwareContract.Table.COLUMN_SCHEDULED, scheduled ? 1 : 0);
    return this;
  }

  public FirmwareContentValues putOptional(boolean optional) {
    values.put(FirmwareContract.Table.COLUMN_OPTIONAL, optional ? 1 : 0);
    return this;
  }

  /**
   * Joins the ids with commas and no spaces, so the list [a, b, c] becomes a,b,c. An empty list
   * gives an empty string, while null leaves the column out.
   */
  public FirmwareContentValues putDeviceUniqueIds(List<String> uniqueIds) {
    if (uniqueIds != null) {
      String joined = TextUtils.join(",", uniqueIds);
      values.put(FirmwareContract.Table.COLUMN_DEVICE_UNIQUE_ID, joined);
    }
    return this;
  }

  public FirmwareContentValues putUrl(String url) {
    values.put(FirmwareContract.Table.COLUMN_URL, url);
    return this;
  }

  /**
   * Returns the builder's own map, not a copy, so later puts on this builder also change what the
   * caller holds.
   */
  public ContentValues getValues() {
    return values;
  }

  public static FirmwareContentValues fromFirmware(Firmware remoteFile) {
    return new FirmwareContentValues()
        .putDeviceType(remoteFile.getDeviceType())
        .putFirmwareId(remoteFile.getId())
        .putName(remoteFile.getName())
        .putDescription(remoteFile.getDescription())
        .putValidVersions(remoteFile.getValidVersions())
        .putImportant(remoteFile.isImportant())
        .putScheduled(remoteFile.isScheduled())
        .putOptional(remoteFile.isOptional())
        .putDeviceUniqueIds(remoteFile.getDeviceUniqueIds())
        .putUrl(remoteFile.getFileUrl());
  }
}
