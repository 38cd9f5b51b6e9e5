// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.profile;

/**
 * The Eddystone namespace filter a device was seen through.
 */
public interface IEddystoneNamespace {

    String getIdentifier();
}
