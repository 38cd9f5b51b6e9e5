/*
 * Contract for qualifying scanned devices. Callers reload settings, refresh the accepted set from
 * a cursor, and then evaluate each scanned device against both.
 */
package io.kontakt.app.bulk.domain.queue;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.bulk.model.DeviceAcceptStatus;
import io.kontakt.app.common.delegates.BulkCursorDelegate;

public interface QueueQualifier {

    void reload();

    void updateFromCursor(BulkCursorDelegate cursor);

    DeviceAcceptStatus evaluateDevice(RemoteBluetoothDevice remoteBluetoothDevice);

}
