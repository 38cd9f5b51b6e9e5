// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

public enum SubscriptionPlan {
    LOCATION_ENGINE, MANAGEMENT, LEGACY;

    /**
     * Reads back a name written by name() or toString(), in any letter case.
     */
    public static SubscriptionPlan fromString(String value) {
        for (SubscriptionPlan candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("Unknown SubscriptionPlan: " + value);
    }
}
