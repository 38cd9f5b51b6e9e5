/*
 * Maps device configuration rows to Config objects and back. readConfig reads the scalar columns
 * of the current cursor row, then fills power saving, profiles, packets and both RSSI lists
 * through the private readers. toContentValues writes the same columns, encoding lists and feature
 * sets as strings through ContentMapperUtil. Columns missing from the cursor projection are
 * skipped on read, so a partial projection yields a Config with builder defaults for those fields.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.PacketType;
import com.kontakt.sdk.android.common.model.PowerSaving;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.database.ContentMapperUtil;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConfigParser {

  public Config readConfig(Cursor cursor) {
    final int uniqueIdColumn = cursor.getColumnIndex("unique_id");
    final int proximityUuidColumn = cursor.getColumnIndex("proximity_uuid");
    final int majorColumn = cursor.getColumnIndex("major");
    final int minorColumn = cursor.getColumnIndex("minor");
    final int txPowerColumn = cursor.getColumnIndex("tx_power");
    final int deviceIntervalColumn = cursor.getColumnIndex("device_interval");
    final int namespaceColumn = cursor.getColumnIndex("namespace");
    final int urlColumn = cursor.getColumnIndex("url");
    final int instanceIdColumn = cursor.getColumnIndex("instance_id");
    final int shuffledColumn = cursor.getColumnIndex("shuffled");
    final int secureRequestColumn = cursor.getColumnIndex("secure_request");
    final int secureResponseColumn = cursor.getColumnIndex("secure_response");
    final int secureResponseTimeColumn = cursor.getColumnIndex("secure_response_time");
    final int temperatureOffsetColumn = cursor.getColumnIndex("temperature_offset");

    Config.Builder builder = new Config.Builder();

    if (shuffledColumn != -1) {
      // Shuffled is stored as text written by String.valueOf, so only "true", in any letter case,
      // reads back as true. Any other non-null text reads as false, and NULL leaves the builder
      // untouched.
      String shuffledStoredValue = cursor.getString(shuffledColumn);
      Boolean shuffle = shuffledStoredValue != null ? Boolean.valueOf(shuffledStoredValue) : null;
      if (shuffle != null) {
        builder.shuffled(shuffle);
      }
    }

    if (uniqueIdColumn != -1) {
      builder.uniqueId(cursor.getString(uniqueIdColumn));
    }

    if (proximityUuidColumn != -1) {
      String proximityUuid = cursor.getString(proximityUuidColumn);
      // A NULL proximity stays null, while malformed text makes UUID.fromString throw.
      builder.proximity(proximityUuid != null ? UUID.fromString(proximityUuid) : null);
    }

    if (majorColumn != -1) {
      // Unlike the temperature offset below, these integer reads do not check for NULL, so a NULL
      // value reaches the builder as 0.
      builder.major(cursor.getInt(majorColumn));
    }

    if (minorColumn != -1) {
      builder.minor(cursor.getInt(minorColumn));
    }
    if (txPowerColumn != -1) {
      builder.txPower(cursor.getInt(txPowerColumn));
    }
    if (deviceIntervalColumn != -1) {
      builder.interval(cursor.getInt(deviceIntervalColumn));
    }
    if (namespaceColumn != -1) {
      builder.namespace(cursor.getString(namespaceColumn));
    }
    if (urlColumn != -1) {
      builder.url(cursor.getString(urlColumn));
    }
    if (instanceIdColumn != -1) {
      builder.instanceId(cursor.getString(instanceIdColumn));
    }
    if (secureRequestColumn != -1) {
      builder.secureRequest(cursor.getString(secureRequestColumn));
    }
    if (secureResponseColumn != -1) {
      builder.secureResponse(cursor.getString(secureResponseColumn));
    }
    if (secureResponseTimeColumn != -1) {
      builder.secureResponseTime(cursor.getInt(secureResponseTimeColumn));
    }
    // getInt on a NULL column yields 0, so a NULL offset is mapped to the 127 marker. Rows saved
    // without an offset therefore read back as unavailable.
    if (temperatureOffsetColumn != -1) {
      builder.temperatureOffset(cursor.isNull(temperatureOffsetColumn) ? 127 : cursor.getInt(temperatureOffsetColumn));
    }

    // Nested values are read even when their columns are absent: readPowerSaving then returns a
    // PowerSaving built from defaults, and the list readers return empty lists.
    builder.powerSaving(readPowerSaving(cursor));
    builder.profiles(readProfiles(cursor));
    builder.packets(readPackets(cursor));
    builder.rssi0m(readRssi(cursor, RssiViewModelItem.Type.RSSI_0M));
    builder.rssi1m(readRssi(cursor, RssiViewModelItem.Type.RSSI_1M));

    return builder.build();
  }

  public ContentValues toContentValues(Config config) {
    ContentValues cv = new ContentValues();

    // Proximity is stored as the UUID's text form, which readConfig parses back with
    // UUID.fromString.
    final String proximityUuid = config.getProximity() != null ? config.getProximity().toString() : null;

    cv.put("unique_id", config.getUniqueId());
    cv.put("proximity_uuid", proximityUuid);
    cv.put("major", config.getMajor());
    cv.put("minor", config.getMinor());
    cv.put("tx_power", config.getTxPower());
    // RSSI lists, profiles and packet types are each stored as a single string produced by
    // ContentMapperUtil and read back by its matching parse methods in the private readers.
    cv.put("rssi0m", ContentMapperUtil.integersToString(config.getRssi0m()));
    cv.put("rssi1m", ContentMapperUtil.integersToString(config.getRssi1m()));
    cv.put("device_interval", config.getInterval());
    cv.put("namespace", config.getNamespace());
    cv.put("instance_id", config.getInstanceId());
    cv.put("url", config.getUrl());
    cv.put("device_profiles", ContentMapperUtil.profilesToString(config.getProfiles()));
    cv.put("packets", ContentMapperUtil.packetTypesToString(config.getPackets()));

    // Shuffled is written only when it is set, so a null value leaves any stored value unchanged
    // on update and a NULL column on insert, which reads back as unset.
    if (config.getShuffled() != null) {
      cv.put("shuffled", String.valueOf(config.isShuffled()));
    }

    cv.put("secure_request", config.getSecureRequest());
    cv.put("secure_response", config.getSecureResponse());
    cv.put("secure_response_time", config.getSecureResponseTime());
    // Power saving columns are written only for a non-null PowerSaving, yet readConfig always
    // builds one, so a config saved without it still reads back with a non-null PowerSaving.
    if (config.getPowerSaving() != null) {
      cv.put("ps_move_suspend_timeout", config.getPowerSaving().getMoveSuspendTimeout());
      cv.put("ps_light_sensor_hysteresis", config.getPowerSaving().getLightSensorHysteresis());
      cv.put("ps_light_sensor_sampling_interval", config.getPowerSaving().getLightSensorSamplingInterval());
      cv.put("ps_light_sensor_threshold", config.getPowerSaving().getLightSensorThreshold());
      cv.put("ps_features", ContentMapperUtil.powerSavingFeaturesToString(config.getPowerSaving().getFeatures()));
    }
    // 127 marks an unavailable temperature offset
    if (config.getTemperatureOffset() != 127) {
      cv.put("temperature_offset", config.getTemperatureOffset());
    }

    return cv;
  }

  private List<DeviceProfile> readProfiles(Cursor cursor) {
    // Starts empty with zero capacity and is replaced by the parsed list only when the
    // device_profiles column is in the projection.
    List<DeviceProfile> profiles = new ArrayList<>(0);
    final int profilesColumn = cursor.getColumnIndex("device_profiles");
    if (profilesColumn != -1) {
      String storedProfiles = cursor.getString(profilesColumn);
      profiles = ContentMapperUtil.parseProfiles(storedProfiles);
    }
    return profiles;
  }

  private List<PacketType> readPackets(Cursor cursor) {
    // Same pattern as readProfiles: an empty list unless the packets column is present.
    List<PacketType> packets = new ArrayList<>();
    final int packetsColumn = cursor.getColumnIndex("packets");
    if (packetsColumn != -1) {
      String storedPackets = cursor.getString(packetsColumn);
      packets = ContentMapperUtil.parsePacketTypes(storedPackets);
    }
    return packets;
  }

  private List<Integer> readRssi(Cursor cursor, RssiViewModelItem.Type type) {
    // Only RSSI_0M selects the rssi0m column; every other type reads rssi1m.
    boolean is0M = type == RssiViewModelItem.Type.RSSI_0M;
    List<Integer> rssi = new ArrayList<>();
    final int rssiColumn = cursor.getColumnIndex(
        is0M
            ? "rssi0m"
            : "rssi1m"
    );

    if (rssiColumn != -1) {
      String storedRssi = cursor.getString(rssiColumn);
      // The column holds text from integersToString in toContentValues, and parseIntegers turns it
      // back into the list.
      rssi = ContentMapperUtil.parseIntegers(storedRssi);
    }

    return rssi;
  }

  private PowerSaving readPowerSaving(Cursor cursor) {
    final int moveSuspendTimeoutColumn = cursor.getColumnIndex("ps_move_suspend_timeout");
    final int hysteresisColumn = cursor.getColumnIndex("ps_light_sensor_hysteresis");
    final int samplingIntervalColumn = cursor.getColumnIndex("ps_light_sensor_sampling_interval");
    final int thresholdColumn = cursor.getColumnIndex("ps_light_sensor_threshold");
    final int powerSavingFeaturesColumn = cursor.getColumnIndex("ps_features");

    // Each power saving field is set only when its column exists; absent columns keep the
    // PowerSaving.Builder defaults.
    PowerSaving.Builder builder = new PowerSaving.Builder();

    if (moveSuspendTimeoutColumn != -1) {
      // Move suspend timeout and sampling interval are read with getLong, hysteresis and threshold
      // with getInt, and none of these reads checks for NULL.
      builder.moveSuspendTimeout(cursor.getLong(moveSuspendTimeoutColumn));
    }

    if (hysteresisColumn != -1) {
      builder.lightSensorHysteresis(cursor.getInt(hysteresisColumn));
    }

    if (samplingIntervalColumn != -1) {
      builder.lightSensorSamplingInterval(cursor.getLong(samplingIntervalColumn));
    }

    if (thresholdColumn != -1) {
      builder.lightSensorThreshold(cursor.getInt(thresholdColumn));
    }

    if (powerSavingFeaturesColumn != -1) {
      String features = cursor.getString(powerSavingFeaturesColumn);
      // Features are stored as one string from powerSavingFeaturesToString and parsed back here.
      builder.features(ContentMapperUtil.parsePowerSavingFeatures(features));
    }

    return builder.build();
  }
}
