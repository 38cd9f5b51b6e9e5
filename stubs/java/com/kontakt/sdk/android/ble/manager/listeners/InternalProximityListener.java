// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.ble.discovery.BluetoothDeviceEvent;
import com.kontakt.sdk.android.ble.exception.ScanError;

/**
 * Everything a scan reports, all profiles together; called on the main thread.
 */
public interface InternalProximityListener {

    void onScanStart();

    void onScanStop();

    void onScanError(ScanError error);

    void onMonitoringCycleStart();

    void onMonitoringCycleStop();

    void onEvent(BluetoothDeviceEvent event);
}
