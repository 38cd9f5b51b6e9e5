// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import java.util.EnumSet;

/**
 * A Wi-Fi network as a gateway sees it or is to join it. A network with no security type is open.
 */
public class Network extends JsonModel {

    public static final Creator<Network> CREATOR = creator(Network.class);

    private String name;
    private Integer signalStrength;
    private EnumSet<Type> type;
    private String login;
    private String password;
    private String apiKey;

    public String getName() {
        return name;
    }

    public int getSignalStrength() {
        return signalStrength == null ? 0 : signalStrength;
    }

    public EnumSet<Type> getType() {
        return type == null ? EnumSet.noneOf(Type.class) : EnumSet.copyOf(type);
    }

    public boolean isSecure() {
        return type != null && !type.isEmpty();
    }

    public boolean isEnterprise() {
        return type != null && (type.contains(Type.WPA_ENTERPRISE) || type.contains(Type.WPA2_ENTERPRISE));
    }

    public enum Type {
        WEP,
        WPA_PSK,
        WPA2_PSK,
        WPA_ENTERPRISE,
        WPA2_ENTERPRISE
    }

    public static class Builder {

        private final Network network = new Network();

        public Builder apiKey(String apiKey) {
            network.apiKey = apiKey;
            return this;
        }

        public Builder name(String name) {
            network.name = name;
            return this;
        }

        public Builder login(String login) {
            network.login = login;
            return this;
        }

        public Builder password(String password) {
            network.password = password;
            return this;
        }

        public Builder type(EnumSet<Type> type) {
            network.type = type == null ? null : EnumSet.copyOf(type);
            return this;
        }

        public Network build() {
            Network result = new Network();
            result.name = network.name;
            result.signalStrength = network.signalStrength;
            result.type = network.type;
            result.login = network.login;
            result.password = network.password;
            result.apiKey = network.apiKey;
            return result;
        }
    }
}
