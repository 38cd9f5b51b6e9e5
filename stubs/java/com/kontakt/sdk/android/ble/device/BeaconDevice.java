// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.device;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;

import java.util.UUID;

/**
 * An iBeacon frame.
 */
public class BeaconDevice extends RemoteDevice implements IBeaconDevice {

    public static final Creator<BeaconDevice> CREATOR = creator(BeaconDevice.class);

    private final UUID proximityUUID;
    private final int major;
    private final int minor;

    public BeaconDevice(String uniqueId, String address, String name, Model model, String firmwareVersion, int rssi,
                        int txPower, int batteryPower, boolean shuffled, UUID proximityUUID, int major, int minor) {
        super(uniqueId, address, name, model, firmwareVersion, rssi, txPower, batteryPower, shuffled, DeviceProfile.IBEACON);
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public UUID getProximityUUID() {
        return proximityUUID;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }
}
