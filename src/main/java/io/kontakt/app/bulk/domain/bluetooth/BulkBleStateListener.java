/*
 * Turns Bluetooth state callbacks into the simpler listener's status. A connected state is
 * reported as ENABLED and a disconnected one as DISABLED, while the two transitional states are
 * ignored.
 */
package io.kontakt.app.bulk.domain.bluetooth;

import io.kontakt.app.common.ble.SimpleBluetoothStateListener;
import io.kontakt.app.common.ble.broadcast.BluetoothStateChangeListener;

public class BulkBleStateListener implements BluetoothStateChangeListener {

    /**
     * Set once in the constructor; both reporting callbacks call it without a null check.
     */
    private SimpleBluetoothStateListener listener;

    public BulkBleStateListener(SimpleBluetoothStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {
        listener.onBleStatusChanged(SimpleBluetoothStateListener.BleStatus.ENABLED);
    }

    @Override
    public void onDisconnecting() {

    }

    @Override
    public void onDisconnected() {
        listener.onBleStatusChanged(SimpleBluetoothStateListener.BleStatus.DISABLED);
    }
}
