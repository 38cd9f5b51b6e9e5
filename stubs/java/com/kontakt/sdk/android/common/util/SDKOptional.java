// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.util;

import java.util.NoSuchElementException;

public final class SDKOptional<T> {

    private static final SDKOptional<Object> ABSENT = new SDKOptional<>(null);

    private final T value;

    private SDKOptional(T value) {
        this.value = value;
    }

    public static <T> SDKOptional<T> of(T value) {
        return new SDKOptional<>(SDKPreconditions.checkNotNull(value, "Optional value cannot be null"));
    }

    @SuppressWarnings("unchecked")
    public static <T> SDKOptional<T> absent() {
        return (SDKOptional<T>) ABSENT;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("Value is absent");
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SDKOptional && (value == null ? ((SDKOptional) o).value == null : value.equals(((SDKOptional) o).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "SDKOptional.absent()" : "SDKOptional.of(" + value + ")";
    }
}
