// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.connection;

/**
 * Connection error codes: a GATT status is carried with the GATT flag set; other codes are the
 * SDK's own.
 */
public final class DeviceConnectionError {

    static final int AUTHENTICATION_FAILED = 1;
    static final int BLUETOOTH_DISABLED = 2;
    /** GATT status of a device that does not answer (out of range). */
    static final int GATT_DEVICE_UNREACHABLE = 133;
    private static final int GATT_FLAG = 0x10000;

    private DeviceConnectionError() {
    }

    static int fromGattStatus(int status) {
        return GATT_FLAG | status;
    }

    public static boolean isGattError(int errorCode) {
        return (errorCode & GATT_FLAG) != 0;
    }

    public static int getGattError(int errorCode) {
        return errorCode & 0xFFFF;
    }
}
