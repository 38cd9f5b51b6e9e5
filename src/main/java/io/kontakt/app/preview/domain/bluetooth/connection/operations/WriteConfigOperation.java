/*
 * Writes a config to a connected device as a secure request and, for devices with an RTC feature,
 * then syncs the device clock. execute keeps the connection, signals the start, and posts the
 * write on the given handler. writeListener then finishes directly or goes through
 * TimeSyncListener. Every path ends by notifying the WriteConfigListener and closing the
 * connection.
 */
package io.kontakt.app.preview.domain.bluetooth.connection.operations;

import android.os.Handler;

import com.kontakt.sdk.android.ble.connection.ErrorCause;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnection;
import com.kontakt.sdk.android.ble.connection.WriteListener;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.answers.enums.ConfigType;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.WriteConfigListener;

public class WriteConfigOperation implements Operation {

    private final Handler handler;
    /**
     * Set by execute and used later by the write callbacks to sync the time and close the link; it
     * is null until execute runs.
     */
    private KontaktDeviceConnection connection;
    private final RemoteBluetoothDevice device;
    private final Config config;
    private final ConfigType type;
    private final WriteConfigListener listener;

    public WriteConfigOperation(Handler handler, RemoteBluetoothDevice device, Config config, ConfigType type, WriteConfigListener listener) {
        this.handler = handler;
        this.device = device;
        this.config = config;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void execute(final KontaktDeviceConnection connection) {
        this.connection = connection;
        // onStarted fires before the write is queued; applySecureConfig itself runs later from the
        // handler's queue.
        listener.onStarted();
        handler.post(new Runnable() {
            @Override
            public void run() {
                connection.applySecureConfig(config.getSecureRequest(), writeListener);
            }
        });
    }

    @Override
    public void fail(int errorCode) {
        listener.onError(errorCode, type);
    }

    /**
     * The outcome of the time sync does not matter: success and failure alike report the original
     * config write response, never the sync response.
     */
    private class TimeSyncListener implements WriteListener {

        private final WriteResponse response;

        private TimeSyncListener(WriteResponse response) {
            this.response = response;
        }

        @Override
        public void onWriteSuccess(WriteResponse writeResponse) {
            finishWrite(response);
        }

        @Override
        public void onWriteFailure(ErrorCause cause) {
            finishWrite(response);
        }
    }

    /**
     * Success is reported before close() is called on the connection.
     */
    private void finishWrite(WriteListener.WriteResponse response) {
        listener.onSuccess(response, type);
        connection.close();
    }

    private final WriteListener writeListener = new WriteListener() {
        @Override
        public void onWriteSuccess(WriteResponse writeResponse) {
            // Only devices with an RTC feature get the extra time sync; a device without one
            // finishes right after the config write.
            if (DeviceUtilsWrapper.hasRtcFeature(device)) {
                connection.syncTime(new TimeSyncListener(writeResponse));
            } else {
                finishWrite(writeResponse);
            }
        }

        @Override
        public void onWriteFailure(ErrorCause cause) {
            // A failed write skips the time sync and reports the SDK's ErrorCause, not the int
            // code that fail() passes on.
            listener.onFailure(cause, type);
            connection.close();
        }
    };
}
