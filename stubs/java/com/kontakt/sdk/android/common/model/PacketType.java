// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

/**
 * Advertising packets a beacon can send; the short name is the one shown to the user.
 */
public enum PacketType {
    IBEACON("iBeacon"),
    EDDYSTONE_UID("UID"),
    EDDYSTONE_URL("URL"),
    EDDYSTONE_TLM("TLM"),
    EDDYSTONE_EID("EID"),
    EDDYSTONE_ETLM("ETLM"),
    KONTAKT("Plain"),
    KONTAKT_TLM("Telemetry"),
    BUTTON_IBEACON("Button");

    private final String shortName;

    PacketType(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public static PacketType fromShortName(String shortName) {
        for (PacketType candidate : values()) {
            if (candidate.shortName.equalsIgnoreCase(shortName)) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("Unknown packet short name: " + shortName);
    }
}
