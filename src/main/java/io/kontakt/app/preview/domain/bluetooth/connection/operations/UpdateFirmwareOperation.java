/*
 * Holds a firmware update until the device is connected. execute passes the stored firmware, raw
 * bytes, cloud client and listener to the connection's updateFirmware, and fail reports connection
 * errors to the same listener.
 */
package io.kontakt.app.preview.domain.bluetooth.connection.operations;

import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnection;
import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.ble.exception.KontaktDfuException;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.common.model.Firmware;

public class UpdateFirmwareOperation implements Operation {

    private final Firmware firmware;
    private final byte[] bytes;
    private final KontaktCloud cloud;
    private final FirmwareUpdateListener listener;

    public UpdateFirmwareOperation(Firmware firmware, KontaktCloud cloud, FirmwareUpdateListener listener) {
        this.firmware = firmware;
        this.bytes = null;
        this.cloud = cloud;
        this.listener = listener;
    }

    /**
     * In this raw-bytes variant, firmware is an empty Firmware built by the builder and bytes
     * carries the image; the Firmware constructor leaves bytes null instead.
     */
    public UpdateFirmwareOperation(byte[] bytes, KontaktCloud cloud, FirmwareUpdateListener listener) {
        this.firmware = Firmware.builder().build();
        this.bytes = bytes;
        this.cloud = cloud;
        this.listener = listener;
    }

    @Override
    public void execute(KontaktDeviceConnection connection) {
        connection.updateFirmware(firmware, bytes, cloud, listener);
    }

    @Override
    public void fail(int errorCode) {
        // Wraps the connection error code in a KontaktDfuException so that it arrives through the
        // listener's usual error callback.
        listener.onError(new KontaktDfuException(errorCode));
    }
}
