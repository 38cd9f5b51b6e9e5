// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.util;

import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.FirmwareVersion;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import java.util.EnumSet;

/**
 * Features by model and firmware. The first-generation models (smart, USB and card beacon) take
 * secure configs from firmware 4.0 on and send no telemetry; every later model is secure. RTC
 * needs one of the RTC models and firmware 1.20 or later; the light sensor is the beacon pro's.
 */
public final class DeviceUtils {

    private static final EnumSet<Model> FIRST_GENERATION = EnumSet.of(Model.SMART_BEACON, Model.USB_BEACON, Model.CARD_BEACON);
    private static final EnumSet<Model> RTC_MODELS = EnumSet.of(Model.BEACON_PRO, Model.CARD_BEACON_2, Model.TAG_BEACON,
            Model.BRACELET_TAG, Model.BRACELET_TAG_2, Model.UNIVERSAL_TAG);
    private static final FirmwareVersion SECURE_FIRMWARE = new FirmwareVersion("4.0");
    private static final FirmwareVersion RTC_FIRMWARE = new FirmwareVersion("1.20");

    private DeviceUtils() {
    }

    public static boolean isSecure(Model model, String firmwareVersion) {
        if (model == null || model == Model.UNKNOWN) {
            return false;
        }
        return !FIRST_GENERATION.contains(model) || atLeast(firmwareVersion, SECURE_FIRMWARE);
    }

    public static boolean isSecure(Device device) {
        return isSecure(device.getModel(), device.getFirmware());
    }

    public static boolean isSecure(RemoteBluetoothDevice device) {
        return device.getProfile() == DeviceProfile.KONTAKT_SECURE || isSecure(device.getModel(), device.getFirmwareVersion());
    }

    public static boolean hasRtcFeature(RemoteBluetoothDevice device) {
        return RTC_MODELS.contains(device.getModel()) && atLeast(device.getFirmwareVersion(), RTC_FIRMWARE);
    }

    public static boolean hasRtcAndLightSensorFeatures(Device device) {
        return device.getModel() == Model.BEACON_PRO && atLeast(device.getFirmware(), RTC_FIRMWARE);
    }

    public static boolean canTransmitKontaktTelemetry(Model model, String firmwareVersion) {
        return isSecure(model, firmwareVersion) && !FIRST_GENERATION.contains(model);
    }

    public static boolean canTransmitKontaktTelemetry(Device device) {
        return canTransmitKontaktTelemetry(device.getModel(), device.getFirmware());
    }

    public static boolean isInterleavingAvailable(Device device) {
        return canTransmitKontaktTelemetry(device);
    }

    private static boolean atLeast(String version, FirmwareVersion minimum) {
        try {
            return new FirmwareVersion(version).isGreaterOrEqualTo(minimum);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
