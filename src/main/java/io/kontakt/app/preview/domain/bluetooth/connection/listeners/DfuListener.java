/*
 * Callbacks telling whether enabling secure DFU succeeded, without any error detail.
 */
package io.kontakt.app.preview.domain.bluetooth.connection.listeners;

public interface DfuListener {

    void onSuccess();
    void onFailure();
}
