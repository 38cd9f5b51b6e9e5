/*
 * Sends a secure command's config over an open connection to enable secure DFU. On either outcome
 * it closes the connection and then tells the DfuListener whether the command succeeded.
 */
package io.kontakt.app.preview.domain.bluetooth.connection.operations;

import com.kontakt.sdk.android.ble.connection.ErrorCause;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnection;
import com.kontakt.sdk.android.ble.connection.WriteListener;
import com.kontakt.sdk.android.common.model.SecureCommand;

import io.kontakt.app.preview.domain.bluetooth.connection.listeners.DfuListener;

public class EnableSecureDfuOperation implements Operation {

    private final DfuListener listener;
    private final SecureCommand command;

    public EnableSecureDfuOperation(SecureCommand command, DfuListener listener) {
        this.command = command;
        this.listener = listener;
    }

    @Override
    public void execute(final KontaktDeviceConnection connection) {
        connection.executeSecureCommand(command.getConfig(), new WriteListener() {
            @Override
            public void onWriteSuccess(WriteResponse writeResponse) {
                // The connection is closed before the listener is notified, on success here and on
                // failure below.
                connection.close();
                listener.onSuccess();
            }

            @Override
            public void onWriteFailure(ErrorCause cause) {
                connection.close();
                listener.onFailure();
            }
        });
    }

    @Override
    public void fail(int errorCode) {
        listener.onFailure();
    }
}
