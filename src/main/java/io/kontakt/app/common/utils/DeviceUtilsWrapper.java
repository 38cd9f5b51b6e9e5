/*
 * Answers capability questions about beacon devices, for the app's own types as well as SDK types:
 * secure mode, power saving, real-time clock, telemetry and interleaving. Most checks delegate
 * directly to the SDK's DeviceUtils. Power saving, RTC support and RTC model membership are
 * decided here, from fixed model sets and a minimum firmware version. countSecureDevices applies
 * the same secure check to the rows of a database cursor.
 */
package io.kontakt.app.common.utils;

import android.database.Cursor;

import com.kontakt.sdk.android.ble.util.DeviceUtils;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.FirmwareVersion;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.database.ContentMapperUtil;

import java.util.EnumSet;

/**
 * Wrapper around {@link DeviceUtils} allowing to process {@link io.kontakt.app.common.model.ScannedDevice}. Types
 * are different from those in SDK.
 */
public final class DeviceUtilsWrapper {

    /**
     * The lowest firmware at which supportsRtc accepts a model from rtcModels.
     */
    private static final FirmwareVersion minFirmwareVersion = new FirmwareVersion("1.20");
    private static final EnumSet<Model> rtcModels = EnumSet.of(Model.CARD_BEACON_2, Model.TAG_BEACON,
            Model.BRACELET_TAG, Model.BRACELET_TAG_2, Model.UNIVERSAL_TAG);

    /**
     * Walks every row from the first, reads the model and firmware_version columns, and counts the
     * rows judged secure. Any exception leaves the result at 0 rather than a partial count,
     * because the running count is copied out only after the loop finishes. The cursor is left
     * after its last row and is not closed here.
     */
    public static int countSecureDevices(Cursor cursor) {
        int counter = 0;
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int secureCount = 0;
                while (!cursor.isAfterLast()) {
                    String deviceModel = cursor.getString(cursor.getColumnIndex("model"));
                    String firmwareVersion =
                            cursor.getString(cursor.getColumnIndex("firmware_version"));
                    if (DeviceUtilsWrapper.isSecure(ContentMapperUtil.parseModel(deviceModel), firmwareVersion)) {
                        secureCount++;
                    }
                    cursor.moveToNext();
                }
                counter = secureCount;
            } catch (Exception ignored) {

            }
        }
        return counter;
    }

    /**
     * A new set is built on each call; a null model or one outside the eight listed gives false.
     */
    public static boolean supportsPowerSaving(Model model) {
        return EnumSet.of(
                Model.BEACON_PRO,
                Model.TAG_BEACON,
                Model.SMART_BEACON_3,
                Model.HEAVY_DUTY_BEACON,
                Model.CARD_BEACON_2,
                Model.TOUGH_BEACON_2,
                Model.BRACELET_TAG,
                Model.BRACELET_TAG_2)
                .contains(model);
    }

    public static boolean isSecure(final Device device) {
        return DeviceUtils.isSecure(device);
    }

    /**
     * Unlike the other overloads, this one rejects a null device itself before reading the
     * device's model and firmware string.
     */
    public static boolean isSecure(final ScannedDevice device) {
        SDKPreconditions.checkNotNull(device, "Device cannot be null");
        return DeviceUtils.isSecure(device.getModel(), device.getFirmwareVersion());
    }

    public static boolean isSecure(final RemoteBluetoothDevice device) {
        return DeviceUtils.isSecure(device);
    }

    public static boolean isSecure(Model model, String firmwareVersion) {
        return DeviceUtils.isSecure(model, firmwareVersion);
    }

    /**
     * Both conditions must hold: firmware at or above 1.20 and a model in rtcModels. A version
     * string that FirmwareVersion cannot parse makes the catch fall through to false.
     */
    public static boolean supportsRtc(Model model, String firmwareVersion) {
        boolean isRtcSupported = false;
        try {
            return new FirmwareVersion(firmwareVersion).isGreaterOrEqualTo(minFirmwareVersion)
                    && rtcModels.contains(model);
        } catch (Exception ignored) {

        }
        return isRtcSupported;
    }

    public static boolean hasRtcFeature(final RemoteBluetoothDevice device) {
        return DeviceUtils.hasRtcFeature(device);
    }

    public static boolean hasRtcAndLightSensor(Device device) {
        return DeviceUtils.hasRtcAndLightSensorFeatures(device);
    }

    public static boolean canTransmitTelemetry(Device device) {
        return DeviceUtils.canTransmitKontaktTelemetry(device);
    }

    public static boolean canTransmitTelemetry(Model model, String firmwareVersion) {
        return DeviceUtils.canTransmitKontaktTelemetry(model, firmwareVersion);
    }

    public static boolean isInterleavingAvailable(Device device) {
        return DeviceUtils.isInterleavingAvailable(device);
    }

    /**
     * Checks the model only; supportsRtc adds the firmware requirement on top of this.
     */
    public static boolean isRtcModel(Model model) {
        return rtcModels.contains(model);
    }

    /**
     * Packets are the interleaved advertising slots, so a device supports them when it can
     * interleave.
     */
    public static boolean supportsPackets(Device device) {
        return isInterleavingAvailable(device);
    }

    /**
     * The temperature offset corrects the temperature that the telemetry carries.
     */
    public static boolean supportsTemperatureOffset(Device device) {
        return canTransmitTelemetry(device);
    }

    /**
     * RSSI calibration and power saving are written through the secure configuration.
     */
    public static boolean supportsExtendedSettings(Device device) {
        return isSecure(device);
    }
}
