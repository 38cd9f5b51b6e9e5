// Stand-in for real Bluetooth devices: one simulated beacon or gateway in range and what it holds.
package io.kontakt.stubs.device;

import com.kontakt.sdk.android.ble.device.BeaconDevice;
import com.kontakt.sdk.android.ble.device.EddystoneDevice;
import com.kontakt.sdk.android.ble.device.SecureProfile;
import com.kontakt.sdk.android.ble.spec.KontaktTelemetry;
import com.kontakt.sdk.android.ble.util.DeviceUtils;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.Network;
import com.kontakt.sdk.android.common.model.SecureCommandType;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A device as the radio sees it: identity, signal, battery, telemetry, firmware, password and the
 * config it holds (which also decides what it advertises: profiles, name, tx power, iBeacon and
 * Eddystone ids). A gateway (model GATEWAY) also lists the Wi-Fi networks it sees and holds the
 * one it was told to join as its config's gateway network.
 */
public class SimulatedDevice {

    private String uniqueId;
    private String address;
    private Model model;
    private String firmware;
    private String password;
    /**
     * The RSSI changes only through setRssi, and battery stays at 100. A real device's RSSI varies
     * from scan to scan and its battery drains.
     */
    private int rssi = -65;
    private int batteryPower = 100;
    private KontaktTelemetry telemetry;
    private Config config = new Config.Builder().build();
    private List<Network> networks = new ArrayList<>();
    private boolean inRange = true;
    private boolean bootloader;
    private long clockSyncTime = -1;

    private SimulatedDevice() {
    }

    public SimulatedDevice(String uniqueId, String address, Model model, String firmware, String password, Config config) {
        this.uniqueId = uniqueId;
        this.address = address;
        this.model = model;
        this.firmware = firmware;
        this.password = password;
        this.config = config;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getAddress() {
        return address;
    }

    public Model getModel() {
        return model;
    }

    public synchronized String getFirmware() {
        return firmware;
    }

    public synchronized void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public synchronized boolean isInRange() {
        return inRange;
    }

    public synchronized void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    public synchronized void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public synchronized void setNetworks(List<Network> networks) {
        this.networks = new ArrayList<>(networks);
    }

    public synchronized List<Network> getNetworks() {
        return networks == null ? Collections.<Network>emptyList() : new ArrayList<>(networks);
    }

    /**
     * A copy of the config the device holds now.
     */
    public synchronized Config getConfig() {
        Config copy = new Config.Builder().build();
        copy.applyConfig(config);
        return copy;
    }

    public boolean isGateway() {
        return model == Model.GATEWAY;
    }

    public boolean isSecure() {
        return DeviceUtils.isSecure(model, getFirmware());
    }

    /**
     * True once a bootloader command put the device into firmware update mode; flashing ends it.
     */
    public synchronized boolean isInBootloader() {
        return bootloader;
    }

    public synchronized long getClockSyncTime() {
        return clockSyncTime;
    }

    /**
     * A password given must be the device's; without one only a secure device lets a connection in.
     */
    public synchronized boolean acceptsPassword(byte[] given) {
        if (given == null) {
            return isSecure();
        }
        return password != null && Arrays.equals(given, password.getBytes(Charset.forName("UTF-8")));
    }

    public synchronized boolean acceptsPassword(String given) {
        return password != null && password.equals(given);
    }

    /**
     * Takes every setting the given config sets, keeps the rest; returns what it holds then.
     */
    public synchronized Config applyConfig(Config settings) {
        config.applyConfig(settings);
        return getConfig();
    }

    /**
     * Runs a sealed command; false when it is not sealed for this device.
     */
    public synchronized boolean executeCommand(String sealedCommand) {
        SecureCommandType type = DeviceFormats.openCommand(sealedCommand, uniqueId);
        if (type == SecureCommandType.BOOTLOADER) {
            bootloader = true;
        }
        return type != null;
    }

    public synchronized void syncClock(long timeMillis) {
        clockSyncTime = timeMillis;
    }

    /**
     * Installs a firmware image: the device then runs the version it carries. A damaged image
     * changes nothing and gives null.
     */
    public synchronized String flash(byte[] image) {
        String version = DeviceFormats.firmwareVersion(image);
        if (version != null) {
            firmware = version;
            bootloader = false;
        }
        return version;
    }

    /**
     * The frames a scan picks up now, one for each profile the config makes the device send.
     */
    public synchronized List<RemoteBluetoothDevice> advertise() {
        List<RemoteBluetoothDevice> frames = new ArrayList<>();
        List<DeviceProfile> profiles = config.getProfiles();
        if (profiles == null) {
            return frames;
        }
        String name = config.getName();
        int txPower = config.getTxPower();
        boolean shuffled = config.isShuffled();
        for (DeviceProfile profile : profiles) {
            if (profile == DeviceProfile.IBEACON) {
                frames.add(new BeaconDevice(uniqueId, address, name, model, firmware, rssi, txPower, batteryPower, shuffled,
                        config.getProximity(), config.getMajor(), config.getMinor()));
            } else if (profile == DeviceProfile.EDDYSTONE) {
                frames.add(new EddystoneDevice(uniqueId, address, name, model, firmware, rssi, txPower, batteryPower, shuffled,
                        config.getNamespace(), config.getInstanceId(), config.getUrl()));
            } else if (profile == DeviceProfile.KONTAKT_SECURE) {
                frames.add(new SecureProfile(uniqueId, address, name, model, firmware, rssi, txPower, batteryPower, shuffled,
                        telemetry));
            }
        }
        return frames;
    }
}
