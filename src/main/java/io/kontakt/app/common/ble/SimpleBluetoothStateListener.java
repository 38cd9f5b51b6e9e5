package io.kontakt.app.common.ble;

/**
 * Bluetooth state reduced to enabled or disabled.
 */
public interface SimpleBluetoothStateListener {

    void onBleStatusChanged(BleStatus status);

    /**
     * Only two states; turning on or off has no value of its own here.
     */
    enum BleStatus {
        ENABLED, DISABLED
    }
}
