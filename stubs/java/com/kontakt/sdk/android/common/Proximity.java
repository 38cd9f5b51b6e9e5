// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common;

/**
 * Distance class of a device in range, from its estimated distance in metres.
 */
public enum Proximity {
    IMMEDIATE,
    NEAR,
    FAR,
    UNKNOWN;

    public static Proximity fromDistance(double distance) {
        if (distance < 0) {
            return UNKNOWN;
        } else if (distance < 0.5) {
            return IMMEDIATE;
        } else if (distance < 3.0) {
            return NEAR;
        }
        return FAR;
    }
}
