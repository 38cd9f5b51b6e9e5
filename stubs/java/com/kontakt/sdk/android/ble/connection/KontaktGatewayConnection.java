// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.connection;

import com.kontakt.sdk.android.ble.security.auth.AuthToken;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Network;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.stubs.device.DeviceFormats;
import io.kontakt.stubs.device.SimulatedDevice;

import java.util.List;

/**
 * A connection to a gateway: it lists the Wi-Fi networks the gateway sees, one selected index at
 * a time, and gives it a config (the network to join) authorised with the gateway's password.
 */
public class KontaktGatewayConnection extends KontaktDeviceConnection {

    private int selectedNetwork = -1;

    KontaktGatewayConnection(RemoteBluetoothDevice remoteDevice, ConnectionListener listener) {
        super(remoteDevice, listener);
    }

    public void readNetworksCount(final ReadListener<Integer> readListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each call here is answered from a simulated gateway held in memory, not over
                // Bluetooth as in the SDK, so it fails at once with NOT_CONNECTED whenever no
                // simulated device is reachable.
                SimulatedDevice gateway = reachableDevice();
                if (gateway == null) {
                    readListener.onReadFailure(ErrorCause.NOT_CONNECTED);
                    notifyIfDropped();
                } else {
                    readListener.onReadSuccess(gateway.getNetworks().size());
                }
            }
        });
    }

    public void selectNetworkToRead(final int index, final WriteListener writeListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedDevice gateway = reachableDevice();
                if (gateway == null) {
                    writeListener.onWriteFailure(ErrorCause.NOT_CONNECTED);
                    notifyIfDropped();
                } else if (index < 0 || index >= gateway.getNetworks().size()) {
                    writeListener.onWriteFailure(ErrorCause.INVALID_DATA);
                } else {
                    selectedNetwork = index;
                    writeListener.onWriteSuccess(new WriteListener.WriteResponse(String.valueOf(index), now()));
                }
            }
        });
    }

    public void readSelectedNetwork(final ReadListener<Network> readListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedDevice gateway = reachableDevice();
                List<Network> networks = gateway == null ? null : gateway.getNetworks();
                if (gateway == null) {
                    readListener.onReadFailure(ErrorCause.NOT_CONNECTED);
                    notifyIfDropped();
                } else if (selectedNetwork < 0 || selectedNetwork >= networks.size()) {
                    readListener.onReadFailure(ErrorCause.INVALID_DATA);
                } else {
                    readListener.onReadSuccess(networks.get(selectedNetwork));
                }
            }
        });
    }

    public void applySecureConfig(final Config config, final AuthToken token, final WriteListener writeListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedDevice gateway = reachableDevice();
                if (gateway == null) {
                    writeListener.onWriteFailure(ErrorCause.NOT_CONNECTED);
                    notifyIfDropped();
                } else if (token == null || !gateway.acceptsPassword(token.getPassword())) {
                    writeListener.onWriteFailure(ErrorCause.AUTHORIZATION_FAILED);
                } else if (config.getGatewayNetwork() == null) {
                    writeListener.onWriteFailure(ErrorCause.INVALID_DATA);
                } else {
                    Config held = gateway.applyConfig(config);
                    writeListener.onWriteSuccess(new WriteListener.WriteResponse(DeviceFormats.sealResponse(held), now()));
                }
            }
        });
    }
}
