// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.connection;

import android.content.Context;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.stubs.device.SimulatedDevice;
import io.kontakt.stubs.device.SimulatedDevices;

public final class KontaktDeviceConnectionFactory {

    private KontaktDeviceConnectionFactory() {
    }

    /**
     * A gateway connection for a gateway, else a device connection.
     */
    public static KontaktDeviceConnection create(Context context, RemoteBluetoothDevice device,
                                                 KontaktDeviceConnection.ConnectionListener listener) {
        SDKPreconditions.checkNotNull(device, "Device cannot be null");
        SDKPreconditions.checkNotNull(listener, "Listener cannot be null");
        // This stub also treats a device as a gateway when its in-memory simulated twin is flagged
        // as one, and it never uses the context, whereas the SDK needs a context to open its
        // Bluetooth link.
        SimulatedDevice simulated = SimulatedDevices.find(device.getAddress(), device.getUniqueId());
        if (device.getModel() == Model.GATEWAY || (simulated != null && simulated.isGateway())) {
            return new KontaktGatewayConnection(device, listener);
        }
        return new KontaktDeviceConnection(device, listener);
    }
}
