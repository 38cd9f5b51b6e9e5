// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.device;

import com.kontakt.sdk.android.common.Proximity;
import com.kontakt.sdk.android.common.model.JsonModel;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

/**
 * One frame of a device in range, as a scan delivers it. The distance is estimated from the
 * signal: -59 dBm at one metre, falling 20 dB for each tenfold distance.
 */
public abstract class RemoteDevice extends JsonModel implements RemoteBluetoothDevice {

    private final String uniqueId;
    private final String address;
    private final String name;
    private final Model model;
    private final String firmwareVersion;
    private final int rssi;
    private final int txPower;
    private final int batteryPower;
    private final boolean shuffled;
    private final DeviceProfile profile;
    private final long timestamp;
    private byte[] password;

    protected RemoteDevice(String uniqueId, String address, String name, Model model, String firmwareVersion,
                           int rssi, int txPower, int batteryPower, boolean shuffled, DeviceProfile profile) {
        this.uniqueId = uniqueId;
        this.address = address;
        this.name = name;
        this.model = model;
        this.firmwareVersion = firmwareVersion;
        this.rssi = rssi;
        this.txPower = txPower;
        this.batteryPower = batteryPower;
        this.shuffled = shuffled;
        this.profile = profile;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public int getBatteryPower() {
        return batteryPower;
    }

    @Override
    public int getTxPower() {
        return txPower;
    }

    @Override
    public double getDistance() {
        return rssi >= 0 ? -1 : Math.pow(10, (-59 - rssi) / 20.0);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Proximity getProximity() {
        return Proximity.fromDistance(getDistance());
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    public DeviceProfile getProfile() {
        return profile;
    }

    @Override
    public boolean isShuffled() {
        return shuffled;
    }

    @Override
    public void setPassword(byte[] password) {
        this.password = password == null ? null : password.clone();
    }

    @Override
    public byte[] getPassword() {
        return password == null ? null : password.clone();
    }
}
