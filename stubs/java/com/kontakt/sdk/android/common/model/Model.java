// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

public enum Model {
    SMART_BEACON,
    SMART_BEACON_3,
    SMART_BEACON_3H,
    USB_BEACON,
    CARD_BEACON,
    CARD_BEACON_2,
    TOUGH_BEACON_2,
    BEACON_PRO,
    HEAVY_DUTY_BEACON,
    TAG_BEACON,
    UNIVERSAL_TAG,
    COIN_TAG,
    BRACELET_TAG,
    BRACELET_TAG_2,
    GATEWAY,
    UNKNOWN;

    /**
     * Reads a name in any letter case; null or a name not listed gives UNKNOWN.
     */
    public static Model fromString(String value) {
        for (Model candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        return UNKNOWN;
    }
}
