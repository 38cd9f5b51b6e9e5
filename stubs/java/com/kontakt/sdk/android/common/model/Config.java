// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import com.kontakt.sdk.android.common.profile.DeviceProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * A device configuration: what a beacon holds or is to be given. A field that is not set is null
 * in JSON and reads as -1 (127 for the temperature offset). A secure config carries the request
 * the cloud made for the device and, once written, the device's response.
 */
public class Config extends JsonModel {

    public static final Creator<Config> CREATOR = creator(Config.class);

    private String uniqueId;
    private UUID proximity;
    private Integer major;
    private Integer minor;
    private Integer txPower;
    private Integer interval;
    private Integer temperatureOffset;
    private String name;
    private String namespace;
    private String instanceId;
    private String url;
    private List<Integer> rssi0m;
    private List<Integer> rssi1m;
    private List<DeviceProfile> profiles;
    private List<PacketType> packets;
    private PowerSaving powerSaving;
    private Boolean shuffled;
    private String secureRequest;
    private String secureResponse;
    private Long secureResponseTime;
    private Network gatewayNetwork;

    public String getUniqueId() {
        return uniqueId;
    }

    public UUID getProximity() {
        return proximity;
    }

    public int getMajor() {
        return major == null ? -1 : major;
    }

    public int getMinor() {
        return minor == null ? -1 : minor;
    }

    public int getTxPower() {
        return txPower == null ? -1 : txPower;
    }

    public int getInterval() {
        return interval == null ? -1 : interval;
    }

    public int getTemperatureOffset() {
        return temperatureOffset == null ? 127 : temperatureOffset;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getUrl() {
        return url;
    }

    public List<Integer> getRssi0m() {
        return rssi0m;
    }

    public List<Integer> getRssi1m() {
        return rssi1m;
    }

    public List<DeviceProfile> getProfiles() {
        return profiles;
    }

    public List<PacketType> getPackets() {
        return packets;
    }

    public PowerSaving getPowerSaving() {
        return powerSaving;
    }

    public Boolean getShuffled() {
        return shuffled;
    }

    public boolean isShuffled() {
        return Boolean.TRUE.equals(shuffled);
    }

    public boolean isSecureConfig() {
        return secureRequest != null && !secureRequest.isEmpty();
    }

    public String getSecureRequest() {
        return secureRequest;
    }

    public String getSecureResponse() {
        return secureResponse;
    }

    public long getSecureResponseTime() {
        return secureResponseTime == null ? -1 : secureResponseTime;
    }

    public Network getGatewayNetwork() {
        return gatewayNetwork;
    }

    public void applySecureRequest(String request) {
        this.secureRequest = request;
    }

    /**
     * Takes the secure request, response and response time that the other config holds.
     */
    public void applySecureConfig(Config other) {
        if (other.secureRequest != null) {
            secureRequest = other.secureRequest;
        }
        if (other.secureResponse != null) {
            secureResponse = other.secureResponse;
        }
        if (other.secureResponseTime != null) {
            secureResponseTime = other.secureResponseTime;
        }
    }

    /**
     * Takes every setting that the other config sets; the secure fields stay.
     */
    public void applyConfig(Config other) {
        uniqueId = pick(other.uniqueId, uniqueId);
        proximity = pick(other.proximity, proximity);
        major = pick(other.major, major);
        minor = pick(other.minor, minor);
        txPower = pick(other.txPower, txPower);
        interval = pick(other.interval, interval);
        temperatureOffset = pick(other.temperatureOffset, temperatureOffset);
        name = pick(other.name, name);
        namespace = pick(other.namespace, namespace);
        instanceId = pick(other.instanceId, instanceId);
        url = pick(other.url, url);
        rssi0m = pick(other.rssi0m, rssi0m);
        rssi1m = pick(other.rssi1m, rssi1m);
        profiles = pick(other.profiles, profiles);
        packets = pick(other.packets, packets);
        powerSaving = pick(other.powerSaving, powerSaving);
        shuffled = pick(other.shuffled, shuffled);
        gatewayNetwork = pick(other.gatewayNetwork, gatewayNetwork);
    }

    private static <T> T pick(T value, T current) {
        return value != null ? value : current;
    }

    public static class Builder {

        private final Config config = new Config();

        public Builder uniqueId(String uniqueId) {
            config.uniqueId = uniqueId;
            return this;
        }

        public Builder proximity(UUID proximity) {
            config.proximity = proximity;
            return this;
        }

        public Builder major(int major) {
            config.major = major;
            return this;
        }

        public Builder minor(int minor) {
            config.minor = minor;
            return this;
        }

        public Builder txPower(int txPower) {
            config.txPower = txPower;
            return this;
        }

        public Builder interval(int interval) {
            config.interval = interval;
            return this;
        }

        public Builder temperatureOffset(int temperatureOffset) {
            config.temperatureOffset = temperatureOffset;
            return this;
        }

        public Builder name(String name) {
            config.name = name;
            return this;
        }

        public Builder namespace(String namespace) {
            config.namespace = namespace;
            return this;
        }

        public Builder instanceId(String instanceId) {
            config.instanceId = instanceId;
            return this;
        }

        public Builder url(String url) {
            config.url = url;
            return this;
        }

        public Builder secureRequest(String secureRequest) {
            config.secureRequest = secureRequest;
            return this;
        }

        public Builder secureResponse(String secureResponse) {
            config.secureResponse = secureResponse;
            return this;
        }

        public Builder secureResponseTime(long secureResponseTime) {
            config.secureResponseTime = secureResponseTime;
            return this;
        }

        public Builder shuffled(Boolean shuffled) {
            config.shuffled = shuffled;
            return this;
        }

        public Builder profiles(List<DeviceProfile> profiles) {
            config.profiles = profiles == null ? null : new ArrayList<>(profiles);
            return this;
        }

        public Builder packets(Collection<PacketType> packets) {
            config.packets = packets == null ? null : new ArrayList<>(packets);
            return this;
        }

        public Builder rssi0m(List<Integer> rssi0m) {
            config.rssi0m = rssi0m == null ? null : new ArrayList<>(rssi0m);
            return this;
        }

        public Builder rssi1m(List<Integer> rssi1m) {
            config.rssi1m = rssi1m == null ? null : new ArrayList<>(rssi1m);
            return this;
        }

        public Builder powerSaving(PowerSaving powerSaving) {
            config.powerSaving = powerSaving;
            return this;
        }

        public Builder gatewayNetwork(Network gatewayNetwork) {
            config.gatewayNetwork = gatewayNetwork;
            return this;
        }

        public Config build() {
            Config result = new Config();
            result.applyConfig(config);
            result.applySecureConfig(config);
            return result;
        }
    }
}
