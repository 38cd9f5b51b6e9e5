// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

public enum Specification {
    TOUGH, EXTERNAL;

    /**
     * Reads back a name written by name() or toString(), in any letter case; null when none matches
     * (a device without a specification stores none).
     */
    public static Specification fromString(String value) {
        for (Specification candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        return null;
    }
}
