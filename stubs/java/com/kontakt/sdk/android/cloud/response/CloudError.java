// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response;

/**
 * Why a request with a callback failed: the cloud's message and HTTP status, 0 when no answer came.
 */
public class CloudError {

    private final String message;
    private final int statusCode;

    public CloudError(String message, int statusCode) {
        this.message = message;
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "CloudError{" + statusCode + ": " + message + "}";
    }
}
