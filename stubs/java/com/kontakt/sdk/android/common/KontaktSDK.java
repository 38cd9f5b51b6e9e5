// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

/**
 * Holds the API key that the SDK's cloud calls and scans run under.
 */
public final class KontaktSDK {

    private static volatile String apiKey;

    private KontaktSDK() {
    }

    public static void initialize(String key) {
        SDKPreconditions.checkNotNullOrEmpty(key, "API key cannot be null or empty");
        apiKey = key;
    }
}
