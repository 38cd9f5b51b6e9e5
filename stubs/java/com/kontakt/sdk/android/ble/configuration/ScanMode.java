// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.configuration;

public enum ScanMode {
    BALANCED, LOW_LATENCY
}
