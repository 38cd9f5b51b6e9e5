/*
 * Contract for the bulk view's beacon scanner. startScanning takes a callback that first hears the
 * scanner is ready, then receives discovered, updated and lost devices. A separate listener can
 * follow Bluetooth on/off changes.
 */
package io.kontakt.app.bulk.domain.bluetooth;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.common.ble.SimpleBluetoothStateListener;

import java.util.List;

public interface BulkProximityScanner {

    void stopScanning();

    void startScanning(Callback callback);

    void setBluetoothStateListener(SimpleBluetoothStateListener listener);

    void unregisterBluetoothStateListener();

    boolean isScanning();

    interface Callback {

        void onScannerReady();

        void onDeviceDiscovered(RemoteBluetoothDevice device);

        void onDevicesUpdated(List<RemoteBluetoothDevice> devices);

        void onDeviceLost(RemoteBluetoothDevice device);
    }
}
