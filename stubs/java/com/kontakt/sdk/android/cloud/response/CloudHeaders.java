// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response;

import okhttp3.Headers;

public class CloudHeaders {

    private final Headers headers;

    public CloudHeaders(Headers headers) {
        this.headers = headers;
    }

    public String eTag() {
        return headers.get("ETag");
    }
}
