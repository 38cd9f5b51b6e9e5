// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.util;

public final class SDKEqualsBuilder {

    private boolean result = true;

    private SDKEqualsBuilder() {
    }

    public static SDKEqualsBuilder start() {
        return new SDKEqualsBuilder();
    }

    public SDKEqualsBuilder equals(Object first, Object second) {
        if (result) {
            result = first == null ? second == null : first.equals(second);
        }
        return this;
    }

    public boolean result() {
        return result;
    }
}
