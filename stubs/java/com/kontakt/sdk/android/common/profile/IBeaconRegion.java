// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.profile;

/**
 * The iBeacon region a device was seen in.
 */
public interface IBeaconRegion {

    String getIdentifier();
}
