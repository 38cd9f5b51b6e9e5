/*
 * Drives one Kontakt BLE connection so that one queued operation runs on it: a config write,
 * enabling secure DFU, or a firmware update. Each public entry method stores the operation and the
 * target device, then calls connect(). connect() creates the SDK connection if none exists and
 * posts work on the main-looper handler. That work either opens the link and arms a 20 s timeout,
 * or runs the operation at once. The SDK listener runs the operation once connected, retries
 * failed connections up to three times with a 2 s pause, and then passes the final error to the
 * operation's fail().
 */
package io.kontakt.app.preview.domain.bluetooth.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kontakt.sdk.android.ble.connection.DeviceConnectionError;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnection;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnectionFactory;
import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.model.SecureCommand;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.answers.enums.ConfigType;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.ConnectionTimeoutListener;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.DfuListener;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.WriteConfigListener;
import io.kontakt.app.preview.domain.bluetooth.connection.operations.EnableSecureDfuOperation;
import io.kontakt.app.preview.domain.bluetooth.connection.operations.Operation;
import io.kontakt.app.preview.domain.bluetooth.connection.operations.UpdateFirmwareOperation;
import io.kontakt.app.preview.domain.bluetooth.connection.operations.WriteConfigOperation;

import java.util.concurrent.TimeUnit;

public class DeviceConnection {

    private static final String TAG = DeviceConnection.class.getSimpleName();
    /**
     * Every listener callback cancels this timeout; if no callback arrives within 20 s,
     * timeoutRunnable fires.
     */
    private static final long CONNECT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);
    private static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(2);

    private Context context;
    private Handler handler;
    private KontaktDeviceConnection connection;
    /**
     * Only writeConfig sets this field; the other entry methods leave the previous value in place.
     */
    public Config config;
    private RemoteBluetoothDevice device;
    /**
     * Each entry method overwrites this, and the one that is current when the link opens is the
     * one executed.
     */
    private Operation operation;
    /**
     * Counts consecutive connection errors; it goes back to 0 once an operation starts or finally
     * fails.
     */
    private int retryCount;
    private ConnectionTimeoutListener timeoutListener;

    public DeviceConnection(Context context, ConnectionTimeoutListener listener) {
        this.context = context.getApplicationContext();
        // Connect steps, retries and timeouts all run on the main thread, and writeConfig hands
        // this same handler to WriteConfigOperation.
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutListener = listener;
    }

    public void writeConfig(RemoteBluetoothDevice device, Config config, ConfigType configType, WriteConfigListener listener) {
        this.operation = new WriteConfigOperation(handler, device, config, configType, listener);
        this.device = device;
        this.config = config;
        connect();
    }

    public void enableSecureDfu(RemoteBluetoothDevice device, DfuListener listener, SecureCommand command) {
        this.operation = new EnableSecureDfuOperation(command, listener);
        this.device = device;
        // The connect is delayed by RETRY_DELAY_MS (2 s), and a close() within that window cancels
        // it because close() clears every handler callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, RETRY_DELAY_MS);
    }

    public void updateFirmware(RemoteBluetoothDevice device, byte[] firmwareData, KontaktCloud cloud, FirmwareUpdateListener listener) {
        this.operation = new UpdateFirmwareOperation(firmwareData, cloud, listener);
        this.device = device;
        connect();
    }

    public void updateFirmware(RemoteBluetoothDevice device, Firmware firmware, KontaktCloud cloud, FirmwareUpdateListener listener) {
        this.operation = new UpdateFirmwareOperation(firmware, cloud, listener);
        this.device = device;
        connect();
    }

    /**
     * Clearing the handler drops all pending work, including queued retries, the timeout and a
     * config write already posted by WriteConfigOperation; because connection is set to null, the
     * next connect() builds a new SDK connection.
     */
    public void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler is null after this call, so no entry method may be called again.
     */
    public void release() {
        close();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        operation = null;
    }

    private void connect() {
        // The SDK connection is built once per open/close cycle with the device current at that
        // moment; later calls reuse it.
        if (connection == null) {
            connection = KontaktDeviceConnectionFactory.create(context, device, connectionListener);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If the link is already open, the operation runs directly; otherwise the code
                // connects and arms the timeout.
                if (needsConnection()) {
                    connection.connect(device);
                    handler.postDelayed(timeoutRunnable, CONNECT_TIMEOUT_MS);
                } else {
                    operation.execute(connection);
                    resetRetryCount();
                }
            }
        });
    }

    private boolean needsConnection() {
        // A null address counts as not needing a connection, so the operation then runs on the
        // existing connection as it is.
        return device.getAddress() != null && (!connection.isConnected() || connection.isClosed());
    }

    private final KontaktDeviceConnection.ConnectionListener connectionListener = new KontaktDeviceConnection.ConnectionListener() {
        @Override
        public void onConnectionOpened() {
            handler.removeCallbacks(timeoutRunnable);
        }

        @Override
        public void onConnected() {
            handler.removeCallbacks(timeoutRunnable);
            operation.execute(connection);
            resetRetryCount();
        }

        @Override
        public void onErrorOccured(int errorCode) {
            handler.removeCallbacks(timeoutRunnable);
            // A retryCount of 0, 1 or 2 each trigger a retry, so the fourth consecutive error,
            // after three retries, fails the operation.
            if (retryCount < 3) {
                retryCount++;
                // close() must come before postDelayed, because close() clears all handler
                // callbacks and would otherwise cancel the retry just scheduled.
                close();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, RETRY_DELAY_MS);
                Log.w(TAG, "onErrorOccured. Retrying: " + retryCount);
            } else {
                // GATT error codes are translated by the SDK before they reach fail(); other codes
                // are passed on unchanged.
                if (DeviceConnectionError.isGattError(errorCode)) {
                    operation.fail(DeviceConnectionError.getGattError(errorCode));
                } else {
                    operation.fail(errorCode);
                }
                resetRetryCount();
                close();
            }
        }

        @Override
        public void onDisconnected() {
            handler.removeCallbacks(timeoutRunnable);
            // A disconnect only tears down the connection; the operation is not told that it
            // failed.
            close();
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // This only notifies the listener: the connection stays open and the operation is
            // neither failed nor cancelled.
            timeoutListener.onTimeout();
        }
    };

    private void resetRetryCount() {
        retryCount = 0;
    }
}
