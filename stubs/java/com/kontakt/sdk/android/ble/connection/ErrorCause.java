// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.connection;

/**
 * Why a device refused a read or write.
 */
public enum ErrorCause {
    /** The password, token or sealed request is not the device's. */
    AUTHORIZATION_FAILED,
    /** The device cannot do this (a secure write to a device without secure config). */
    FEATURE_NOT_SUPPORTED,
    /** The value asked for does not exist. */
    INVALID_DATA,
    /** The connection is not open or the device went out of range. */
    NOT_CONNECTED
}
