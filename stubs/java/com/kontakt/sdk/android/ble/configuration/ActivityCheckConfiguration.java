// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.configuration;

/**
 * With an activity check a scan reports a device as lost when a scan cycle no longer finds it;
 * without one devices are never reported lost.
 */
public enum ActivityCheckConfiguration {
    DEFAULT
}
