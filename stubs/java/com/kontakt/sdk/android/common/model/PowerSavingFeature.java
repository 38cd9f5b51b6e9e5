// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

public enum PowerSavingFeature {
    MOTION_DETECTION, LIGHT_SENSOR;

    /**
     * Reads back a name written by name() or toString(), in any letter case.
     */
    public static PowerSavingFeature fromString(String value) {
        for (PowerSavingFeature candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("Unknown PowerSavingFeature: " + value);
    }
}
