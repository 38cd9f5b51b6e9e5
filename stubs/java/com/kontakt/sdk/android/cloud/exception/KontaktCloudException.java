// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.exception;

/**
 * The cloud answered with an error; the code is the HTTP status.
 */
public class KontaktCloudException extends Exception {

    private final int errorCode;

    public KontaktCloudException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
