/*
 * Callback fired when a device connection does not open within the allowed time.
 */
package io.kontakt.app.preview.domain.bluetooth.connection.listeners;

public interface ConnectionTimeoutListener {
    void onTimeout();
}
