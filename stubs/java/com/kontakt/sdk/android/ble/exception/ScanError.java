// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.exception;

public class ScanError {

    private final String message;

    public ScanError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ScanError{" + message + "}";
    }
}
