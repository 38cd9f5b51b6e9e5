/*
 * Applies one stored configuration to one secure beacon over a Bluetooth connection, and blocks
 * the calling thread until that attempt ends. The constructor loads the device's credentials and
 * stored config and prepares a connection. connectAndWait schedules the connect on the main looper
 * and waits on the lock. After connecting, a config that is not yet secure is first encrypted and
 * then written. A successful write saves the secure response and finishes true; an error, a failed
 * write or an early disconnect finishes false.
 */
package io.kontakt.app.bulk.domain.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kontakt.sdk.android.ble.connection.DeviceConnectionError;
import com.kontakt.sdk.android.ble.connection.ErrorCause;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnection;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnectionFactory;
import com.kontakt.sdk.android.ble.connection.WriteListener;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Credentials;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.R;
import io.kontakt.app.answers.enums.ApplyContext;
import io.kontakt.app.answers.enums.ConfigType;
import io.kontakt.app.answers.event.ConfigApplyFailureEvent;
import io.kontakt.app.answers.event.ConfigApplySuccessEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.bulk.model.BulkDevice;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.logviewer.domain.LogCreator;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.preview.domain.config.ConfigEncrypter;
import io.kontakt.app.sync.model.RestSyncStatus;

import javax.inject.Inject;

public class Updater {

    private static final String TAG = Updater.class.getSimpleName();

    @Inject
    DatabaseManager databaseManager;
    @Inject
    ConfigEncrypter configEncrypter;

    /**
     * Guards success, done and the connection, and is the monitor the caller waits on until a
     * result is signalled.
     */
    private final Object lock = new Object();
    /**
     * Work from the connection and write callbacks is posted to the main thread through this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BulkDevice device;
    private boolean success;
    private boolean done;
    private Config config;
    private KontaktDeviceConnection connection;

    /**
     * Stays false when the credentials lookup throws; connectAndWait then returns false at once,
     * without connecting.
     */
    private boolean initialized;

    private KontaktDeviceConnection.ConnectionListener connectionListener =
            new KontaktDeviceConnection.ConnectionListener() {
                @Override
                public void onConnected() {
                    // Applying runs on the main thread. Any RuntimeException there, such as the
                    // one thrown for a non-secure device, ends the attempt as failed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                applyConfig();
                            } catch (RuntimeException e) {
                                Log.e(TAG, "Applying config failed.", e);
                                finish(false);
                            }
                        }
                    });
                }

                @Override
                public void onConnectionOpened() {
                }

                @Override
                public void onErrorOccured(int errorCode) {
                    // The log entry is posted to the handler, so it may be written after finish
                    // has already woken the waiting caller.
                    logConnectionResult(false, errorCode);
                    finish(false);
                }

                @Override
                public void onDisconnected() {
                    synchronized (lock) {
                        // A disconnect after a result is recorded is ignored. One before it, such
                        // as the link dropping before the write succeeds, counts as failure.
                        if (!done) {
                            finish(false);
                        }
                    }
                }
            };

    public Updater(BulkDevice device) {
        this.device = device;

        KontaktInjector.getComponent().inject(this);

        Context context = KontaktInjector.getComponent().getContext();
        RemoteBluetoothDevice remoteDevice = device.getRemoteDevice();

        Credentials credentials;
        try {
            // If this lookup throws, an error entry is logged and the constructor returns early,
            // leaving the connection and config unset and initialized false.
            credentials =
                    databaseManager.getCredentials(context.getContentResolver(), remoteDevice.getUniqueId());
        } catch (Exception e) {
            Log.d(TAG, "Fetching credentials failed.");

            LogCreator.logCredentialsError(context, device.getRemoteDevice().getUniqueId());

            return;
        }

        // The password's bytes use the default charset, since getBytes takes no argument; they are
        // set on the remote device before the connection is created from it.
        remoteDevice.setPassword(credentials.getPassword().getBytes());

        connection =
                KontaktDeviceConnectionFactory.create(context, remoteDevice, connectionListener);

        loadConfig(context, device.getRemoteDevice()
                .getUniqueId());

        initialized = true;
    }

    public boolean connectAndWait() {
        synchronized (lock) {
            if (!initialized) {
                return false;
            }

            Log.d(TAG, "Updating " + device.getRemoteDevice().getUniqueId());
            // Reset before the connect is scheduled, so the wait below blocks until this attempt
            // signals a result.
            done = false;

            // The connect runs on the main looper after 250 ms, and is skipped if the connection
            // is already open. The wait below blocks the calling thread, while this step and the
            // apply step are posted to the main looper, so calling this method from the main
            // thread would keep them from ever running.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!connection.isConnected()) {
                        connection.connect();
                    }
                }
            }, 250);

            // Blocks until a connection or write callback reports the result
            try {
                while (!done) {
                    // The loop rechecks done, so a spurious wakeup does not end the wait early.
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait, and the method then returns whatever success
                // currently holds.
                e.printStackTrace();
            }
        }

        return success;
    }

    private void closeConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    private void applyConfig() {
        Device device = this.device.getDevice();

        if (!DeviceUtilsWrapper.isSecure(device)) {
            throw new IllegalStateException("Non secure devices are not supported");
        }

        // A config that is not yet secure counts as pending and goes through the encrypter first.
        // A secure one is written directly with its stored request.
        boolean isPendingConfig = !config.isSecureConfig();
        if (isPendingConfig) {
            configEncrypter.encrypt(config, encryptCallback);
        } else {
            applySecureConfig(config.getSecureRequest(), device.getUniqueId());
        }
    }

    private void loadConfig(Context context, String uniqueId) {
        config = databaseManager.getConfig(context.getContentResolver(), uniqueId);
    }

    private final ConfigEncrypter.Callback encryptCallback =
            new ConfigEncrypter.Callback() {
                @Override
                public void onSuccess(Config config) {
                    String uniqueId = device.getRemoteDevice().getUniqueId();
                    applySecureConfig(Updater.this.config.getSecureRequest(), uniqueId);
                }

                @Override
                public void onError(CloudError error) {
                    finish(false);

                    logApplyFailure(ConfigType.PENDING_SECURE, ApplyContext.BULK_VIEW);
                }
            };


    private void applySecureConfig(String request, final String uniqueId) {
        // Write success does not signal the result here: saving and closing are posted to the main
        // thread, and saveResponse calls finish(true). A failed write finishes with false at once.
        connection.applySecureConfig(request, new WriteListener() {
            @Override
            public void onWriteSuccess(final WriteListener.WriteResponse response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveResponse(response, uniqueId);
                        closeConnection();
                    }
                });

                // Success and failure events are both labelled PENDING_SECURE from the bulk view,
                // whichever branch of applyConfig led here.
                logApplySuccess(ConfigType.PENDING_SECURE, ApplyContext.BULK_VIEW);
            }

            @Override
            public void onWriteFailure(ErrorCause errorCause) {
                finish(false);

                logApplyFailure(ConfigType.PENDING_SECURE, ApplyContext.BULK_VIEW);
            }
        });
    }

    private void saveResponse(WriteListener.WriteResponse response, String uniqueId) {
        // The saved record holds only the unique id, the secure response payload and its
        // timestamp, marked SYNC_NEEDED.
        Config config =
                new Config.Builder().uniqueId(uniqueId).secureResponse(response.getExtra())
                        .secureResponseTime(response.getUnixTimestamp())
                        .build();
        Context context = KontaktInjector.getComponent().getContext();
        databaseManager.updateConfigSyncStatus(context.getContentResolver(), config,
                RestSyncStatus.SYNC_NEEDED);

        logConfigSaved();

        // Called after the database update and log entry, so the waiting caller gets true only
        // once the response has been saved.
        finish(true);
    }

    /**
     * Records the outcome, closes the connection and wakes the caller waiting in connectAndWait.
     */
    private void finish(boolean succeeded) {
        synchronized (lock) {
            success = succeeded;
            done = true;
            // closeConnection nulls the field, so the second close on the write-success path does
            // nothing.
            closeConnection();
            lock.notifyAll();
        }
    }

    private void logConfigSaved() {
        // Any exception here is printed and swallowed, so logging cannot keep saveResponse from
        // reaching finish.
        try {
            Context context = KontaktInjector.getComponent().getContext();
            String uniqueId = device.getRemoteDevice().getUniqueId();
            Config config = this.config;
            // A secure config gets the secure-config log entry; any other config is saved as a
            // plain config log.
            if (this.config.isSecureConfig()) {
                LogCreator.logSecureConfig(context, uniqueId, config);
            } else {
                LogCreator.saveConfigLog(config, context.getContentResolver());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logConnectionResult(final boolean succeeded, final int errorCode) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = KontaktInjector.getComponent().getContext();
                    String uniqueId = device.getRemoteDevice().getUniqueId();
                    if (succeeded) {
                        if (config.isSecureConfig()) {
                            LogCreator.logSecureError(context, uniqueId, errorCode);
                        } else {
                            LogCreator.logErrorWithObject(context, uniqueId, errorCode);
                        }
                    } else {
                        int gattErrorCode;
                        // A GATT error code is unpacked from the connection error code, and any
                        // other code is logged as -1.
                        if (DeviceConnectionError.isGattError(errorCode)) {
                            gattErrorCode = DeviceConnectionError.getGattError(errorCode);
                        } else {
                            gattErrorCode = -1;
                        }
                        LogEvent.Type type = LogEvent.Type.CONFIG;
                        // The entry type follows the config kind: SECURE_CONFIG for a secure
                        // config, CONFIG otherwise.
                        if (config.isSecureConfig()) {
                            type = LogEvent.Type.SECURE_CONFIG;
                        }
                        LogCreator
                                .logError(context, uniqueId, gattErrorCode, context.getString(R.string.text_fail),
                                        type);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logApplySuccess(ConfigType type, ApplyContext context) {
        // Wraps the config type and apply context in an event and sends it as an Answers custom
        // event.
        ConfigApplySuccessEvent successEvent = new ConfigApplySuccessEvent(type, context);

        AnswersLogger.logCustomEvent(successEvent);
    }

    private void logApplyFailure(ConfigType type, ApplyContext context) {
        ConfigApplyFailureEvent failureEvent = new ConfigApplyFailureEvent(type, context);

        AnswersLogger.logCustomEvent(failureEvent);
    }

}
