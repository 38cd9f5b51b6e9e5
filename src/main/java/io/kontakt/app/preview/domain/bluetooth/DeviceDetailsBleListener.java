package io.kontakt.app.preview.domain.bluetooth;

import io.kontakt.app.common.ble.SimpleBluetoothStateListener;
import io.kontakt.app.common.ble.broadcast.BluetoothStateChangeListener;

/**
 * Turns connect and disconnect events into ENABLED and DISABLED status; the connecting and
 * disconnecting events are ignored.
 */
public class DeviceDetailsBleListener implements BluetoothStateChangeListener {

    /**
     * Nothing in this class assigns statusListener, so it must be set before an event arrives or
     * the handlers throw NullPointerException.
     */
    private SimpleBluetoothStateListener statusListener;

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
