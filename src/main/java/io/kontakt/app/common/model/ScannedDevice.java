/*
 * Snapshot of a Bluetooth device that implements RemoteBluetoothDevice. It is built from a live
 * scan result, from a DeviceWrapper's cloud configuration, from the full field list, or from a
 * Parcel. iBeacon devices carry a proximity UUID, major and minor; Eddystone devices carry a
 * namespace, instance ID and URL; the group that does not apply holds -1 or null. Name, password,
 * address, firmware, model and shuffled can be changed, while the measured values are fixed.
 * Equality and hashing look only at the address.
 */
package io.kontakt.app.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kontakt.sdk.android.ble.device.EddystoneDevice;
import com.kontakt.sdk.android.common.Proximity;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import java.util.List;
import java.util.UUID;

public class ScannedDevice implements RemoteBluetoothDevice {

    private String name;
    private boolean shuffled;
    /**
     * Neither the scan path nor the config path fills this. Only setPassword and the Parcel set
     * it, and the array is stored and returned without copying.
     */
    private byte[] password;
    private final String uniqueId;
    private final DeviceProfile profile;
    private Model model;
    /**
     * This is -1 when the object is built from a DeviceWrapper, and so are batteryPower, rssi and
     * timestamp.
     */
    private final double distance;
    private final int batteryPower;
    private final int rssi;
    /**
     * This is null after fromDeviceWrapper, and it is the only field that equals and hashCode
     * read.
     */
    private String address;
    private String firmwareVersion;
    private final long timestamp;
    private final Proximity proximity;
    private final int txPower;
    private final UUID proximityUuid;
    private final int major;
    private final int minor;
    private final String namespace;
    private final String instanceId;
    private final String url;

    /**
     * Builds a device from cloud data alone. It takes the first configured profile (null for a
     * null or empty list) and the config values for tx power, UUID, major, minor, namespace,
     * instance ID and URL. Everything that only a scan can measure gets -1 or null.
     */
    public static ScannedDevice fromDeviceWrapper(DeviceWrapper deviceWrapper) {
        SDKPreconditions.checkNotNull(deviceWrapper);
        Device device = deviceWrapper.getDevice();
        Config config = device.getConfig();
        List<DeviceProfile> profiles = config.getProfiles();
        DeviceProfile profile = profiles != null && !profiles.isEmpty() ? profiles.get(0) : null;
        // The twelfth argument fills proximityUuid from config.getProximity(), while the Proximity
        // slot gets null. Name and address stay unset, so every instance built this way equals
        // every other one until setAddress is called.
        return new ScannedDevice(
                device.getUniqueId(),
                profile,
                -1,
                -1,
                -1,
                null,
                device.getFirmware(),
                config.isShuffled(),
                -1,
                null,
                config.getTxPower(),
                config.getProximity(),
                config.getMajor(),
                config.getMinor(),
                config.getNamespace(),
                config.getInstanceId(),
                config.getUrl(),
                device.getModel()
        );
    }

    /**
     * Copies a scanned device's common fields and then its profile-specific ones. The password is
     * not copied and stays null.
     */
    public ScannedDevice(RemoteBluetoothDevice device) {
        this.name = device.getName();
        this.uniqueId = device.getUniqueId();
        this.profile = device.getProfile();
        this.distance = device.getDistance();
        this.batteryPower = device.getBatteryPower();
        this.rssi = device.getRssi();
        this.address = device.getAddress();
        this.firmwareVersion = device.getFirmwareVersion();
        this.shuffled = device.isShuffled();
        this.timestamp = device.getTimestamp();
        this.proximity = device.getProximity();
        this.txPower = device.getTxPower();
        this.model = device.getModel();

        // The casts rely on the profile matching the object's type. An IBEACON profile must come
        // from an IBeaconDevice and an EDDYSTONE profile from an EddystoneDevice, or a
        // ClassCastException follows.
        if (device.getProfile() == DeviceProfile.IBEACON) {
            this.proximityUuid = ((IBeaconDevice) device).getProximityUUID();
            this.major = ((IBeaconDevice) device).getMajor();
            this.minor = ((IBeaconDevice) device).getMinor();
            this.namespace = null;
            this.instanceId = null;
            this.url = null;
        } else if (device.getProfile() == DeviceProfile.EDDYSTONE) {
            this.proximityUuid = null;
            // Non-iBeacon devices hold -1 for major and minor and null for the UUID.
            this.major = -1;
            this.minor = -1;
            this.namespace = ((EddystoneDevice) device).getNamespace();
            this.instanceId = ((EddystoneDevice) device).getInstanceId();
            this.url = ((EddystoneDevice) device).getUrl();
        } else {
            this.proximityUuid = null;
            this.major = -1;
            this.minor = -1;
            this.namespace = null;
            this.instanceId = null;
            this.url = null;
        }
    }

    /**
     * Stores the arguments as given; name and password stay null.
     */
    public ScannedDevice(
            String uniqueId,
            DeviceProfile profile,
            double distance,
            int batteryPower,
            int rssi,
            String address,
            String firmwareVersion,
            boolean shuffled,
            long timestamp,
            Proximity proximity,
            int txPower,
            UUID proximityUuid,
            int major,
            int minor,
            String namespace,
            String instanceId,
            String url,
            Model model
    ) {
        this.uniqueId = uniqueId;
        this.profile = profile;
        this.distance = distance;
        this.batteryPower = batteryPower;
        this.rssi = rssi;
        this.address = address;
        this.firmwareVersion = firmwareVersion;
        this.shuffled = shuffled;
        this.timestamp = timestamp;
        this.proximity = proximity;
        this.txPower = txPower;
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
        this.namespace = namespace;
        this.instanceId = instanceId;
        this.url = url;
        this.model = model;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * made to the other.
     */
    protected ScannedDevice(Parcel in) {
        this.name = in.readString();
        this.shuffled = in.readByte() != 0;
        this.password = in.createByteArray();
        this.uniqueId = in.readString();
        int tmpProfile = in.readInt();
        // Enums are stored as ordinals with -1 for null, so both ends must share the same enum
        // constant order.
        this.profile = tmpProfile == -1 ? null : DeviceProfile.values()[tmpProfile];
        int tmpModel = in.readInt();
        this.model = tmpModel == -1 ? null : Model.values()[tmpModel];
        this.distance = in.readDouble();
        this.batteryPower = in.readInt();
        this.rssi = in.readInt();
        this.address = in.readString();
        this.firmwareVersion = in.readString();
        this.timestamp = in.readLong();
        int tmpProximity = in.readInt();
        this.proximity = tmpProximity == -1 ? null : Proximity.values()[tmpProximity];
        this.txPower = in.readInt();
        // writeSerializable accepts a null UUID, so non-iBeacon devices round-trip with null here.
        this.proximityUuid = (UUID) in.readSerializable();
        this.major = in.readInt();
        this.minor = in.readInt();
        this.namespace = in.readString();
        this.instanceId = in.readString();
        this.url = in.readString();
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Changing the address changes equals and hashCode. Do not change it while the object is a key
     * or an element in a hash-based collection.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public Proximity getProximity() {
        return proximity;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public void setPassword(byte[] password) {
        this.password = password;
    }

    @Override
    public byte[] getPassword() {
        return password;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public int getBatteryPower() {
        return batteryPower;
    }

    @Override
    public int getTxPower() {
        return txPower;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    public DeviceProfile getProfile() {
        return profile;
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    @Override
    public boolean isShuffled() {
        return shuffled;
    }

    /**
     * Two devices are equal when their addresses match as strings, including when both are null,
     * whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof ScannedDevice)) {
            return false;
        }
        ScannedDevice that = (ScannedDevice) o;
        return TextUtils.equals(address, that.address);
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0, which agrees with equals treating two null addresses as
        // equal.
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, shuffled, password, unique ID, profile, model, distance, battery, RSSI,
     * address, firmware, timestamp, proximity, tx power, UUID, major, minor, namespace, instance
     * ID and URL, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte((byte) (this.shuffled ? 1 : 0));
        dest.writeByteArray(this.password);
        dest.writeString(this.uniqueId);
        dest.writeInt(this.profile == null ? -1 : this.profile.ordinal());
        dest.writeInt(this.model == null ? -1 : this.model.ordinal());
        dest.writeDouble(this.distance);
        dest.writeInt(this.batteryPower);
        dest.writeInt(this.rssi);
        dest.writeString(this.address);
        dest.writeString(this.firmwareVersion);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.proximity == null ? -1 : this.proximity.ordinal());
        dest.writeInt(this.txPower);
        dest.writeSerializable(this.proximityUuid);
        dest.writeInt(this.major);
        dest.writeInt(this.minor);
        dest.writeString(this.namespace);
        dest.writeString(this.instanceId);
        dest.writeString(this.url);
    }

    /**
     * Lets Parcel readers recreate instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ScannedDevice> CREATOR = new Parcelable.Creator<ScannedDevice>() {
        @Override
        public ScannedDevice createFromParcel(Parcel source) {
            return new ScannedDevice(source);
        }

        @Override
        public ScannedDevice[] newArray(int size) {
            return new ScannedDevice[size];
        }
    };
}
