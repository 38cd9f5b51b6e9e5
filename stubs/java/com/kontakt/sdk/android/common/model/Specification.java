// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

public enum Specification {
    TOUGH, EXTERNAL;

    /**
     * Reads back a name written by name() or toString(), in any letter case.
     */
    public static Specification fromString(String value) {
        for (Specification candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("Unknown Specification: " + value);
    }
}
