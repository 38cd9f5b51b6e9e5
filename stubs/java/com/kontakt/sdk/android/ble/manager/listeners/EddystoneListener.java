// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

import java.util.List;

public interface EddystoneListener {

    void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace);

    void onEddystonesUpdated(List<IEddystoneDevice> eddystones, IEddystoneNamespace namespace);
}
