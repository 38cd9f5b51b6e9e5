// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.exception;

/**
 * A firmware update failed; the code tells why.
 */
public class KontaktDfuException extends Exception {

    private final int errorCode;

    public KontaktDfuException(int errorCode) {
        super("Firmware update failed, error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
