// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.device;

import com.kontakt.sdk.android.ble.spec.KontaktTelemetry;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.ISecureProfile;

/**
 * A secure profile frame; it is a remote device of profile KONTAKT_SECURE as well.
 */
public class SecureProfile extends RemoteDevice implements ISecureProfile {

    public static final Creator<SecureProfile> CREATOR = creator(SecureProfile.class);

    private final KontaktTelemetry telemetry;

    public SecureProfile(String uniqueId, String address, String name, Model model, String firmwareVersion, int rssi,
                         int txPower, int batteryPower, boolean shuffled, KontaktTelemetry telemetry) {
        super(uniqueId, address, name, model, firmwareVersion, rssi, txPower, batteryPower, shuffled, DeviceProfile.KONTAKT_SECURE);
        this.telemetry = telemetry;
    }

    @Override
    public int getBatteryLevel() {
        return getBatteryPower();
    }

    @Override
    public KontaktTelemetry getTelemetry() {
        return telemetry;
    }
}
