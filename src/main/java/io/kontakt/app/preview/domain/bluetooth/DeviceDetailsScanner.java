/*
 * Contract for scanning until a device with a given unique ID is seen, reporting each match to a
 * Callback.
 */
package io.kontakt.app.preview.domain.bluetooth;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

public interface DeviceDetailsScanner {
    void startScan(Callback callback, String targetUniqueId);

    void stopScan();

    void destroy();

    boolean isScanning();

    interface Callback {
        void onDeviceFound(RemoteBluetoothDevice device);
    }
}
