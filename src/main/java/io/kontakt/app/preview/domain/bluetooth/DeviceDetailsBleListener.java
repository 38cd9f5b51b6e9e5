/*
 * Turns Bluetooth connection callbacks into the two BleStatus values of a
 * SimpleBluetoothStateListener: connected reports ENABLED and disconnected reports DISABLED.
 */
package io.kontakt.app.preview.domain.bluetooth;

import io.kontakt.app.common.ble.SimpleBluetoothStateListener;
import io.kontakt.app.common.ble.broadcast.BluetoothStateChangeListener;

public class DeviceDetailsBleListener implements BluetoothStateChangeListener {

    private SimpleBluetoothStateListener statusListener;

    public DeviceDetailsBleListener(SimpleBluetoothStateListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * The connecting and disconnecting states in between are ignored, so the wrapped listener
     * hears only final states.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {
        statusListener.onBleStatusChanged(SimpleBluetoothStateListener.BleStatus.ENABLED);
    }

    @Override
    public void onDisconnecting() {

    }

    @Override
    public void onDisconnected() {
        statusListener.onBleStatusChanged(SimpleBluetoothStateListener.BleStatus.DISABLED);
    }
}
