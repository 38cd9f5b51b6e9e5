/*
 * Contract for watching one device: set a unique-ID filter, start scanning with a callback
 * receiving matching devices and readings, then stop.
 */
package io.kontakt.app.preview.readings.scanner;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.preview.readings.model.TelemetryReadings;

public interface DeviceReadingsScanner {

    void setUniqueIdFilter(String uniqueIdFilter);

    void startScanning(Callback callback);

    void stop();

    interface Callback {

        void onDeviceReadings(RemoteBluetoothDevice device, TelemetryReadings readings);

    }

}
