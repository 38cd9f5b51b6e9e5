// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.profile;

import java.util.UUID;

public interface IBeaconDevice extends RemoteBluetoothDevice {

    UUID getProximityUUID();

    int getMajor();

    int getMinor();
}
