/*
 * Converts SDK scan results into the app's ScannedDevice models, keeping the input order and
 * returning a new list on each call.
 */
package io.kontakt.app.common;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.common.model.ScannedDevice;

import java.util.ArrayList;
import java.util.List;

public final class Transformations {

    public static final class ScannedDevices {

        public static List<ScannedDevice> toScannedDevices(final List<? extends RemoteBluetoothDevice> scanResults) {
            final List<ScannedDevice> scannedDevices = new ArrayList<>();
            for (RemoteBluetoothDevice device : scanResults) {
                // Null entries are dropped, so the output may be shorter than the input; an empty
                // input gives an empty list.
                if (device != null) {
                    scannedDevices.add(new ScannedDevice(device));
                }
            }
            return scannedDevices;
        }
    }
}
