// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.util;

import java.util.Arrays;

public final class HashCodeBuilder {

    private int hash = 17;

    private HashCodeBuilder() {
    }

    public static HashCodeBuilder init() {
        return new HashCodeBuilder();
    }

    public HashCodeBuilder append(Object value) {
        hash = 37 * hash + (value == null ? 0 : value.hashCode());
        return this;
    }

    public HashCodeBuilder append(int value) {
        hash = 37 * hash + value;
        return this;
    }

    public HashCodeBuilder append(boolean value) {
        hash = 37 * hash + (value ? 1 : 0);
        return this;
    }

    public HashCodeBuilder append(byte[] value) {
        hash = 37 * hash + Arrays.hashCode(value);
        return this;
    }

    public int build() {
        return hash;
    }
}
