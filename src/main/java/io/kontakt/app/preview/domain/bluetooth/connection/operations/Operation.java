/*
 * Work that runs once a connection is open: execute on success, fail with an error code otherwise.
 */
package io.kontakt.app.preview.domain.bluetooth.connection.operations;

import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnection;

public interface Operation {
    void execute(KontaktDeviceConnection connection);
    void fail(int errorCode);
}
