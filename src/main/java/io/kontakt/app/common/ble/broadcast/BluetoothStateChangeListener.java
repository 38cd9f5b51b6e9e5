package io.kontakt.app.common.ble.broadcast;

/**
 * Bluetooth adapter state changes: turning on, on, turning off, off.
 */
public interface BluetoothStateChangeListener {

    /**
     * Called for TURNING_ON; the others follow ON, TURNING_OFF and OFF in turn.
     */
    void onConnecting();

    void onConnected();

    void onDisconnecting();

    void onDisconnected();
}
