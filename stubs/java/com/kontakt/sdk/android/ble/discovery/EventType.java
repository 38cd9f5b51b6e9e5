// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.discovery;

public enum EventType {
    DEVICE_DISCOVERED,
    DEVICES_UPDATE,
    DEVICE_LOST
}
