// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.profile;

public interface IEddystoneDevice extends RemoteBluetoothDevice {
}
