/*
 * Runs a firmware update on a beacon by handing a stored firmware file to the DFU background
 * service and relaying that service's local broadcasts to a FirmwareUpdateListener. startUpdate
 * re-registers the broadcast receiver, then posts a main-thread task that looks up the file by
 * firmware id, configures and starts the service, and reports onStarted. Progress, error and log
 * broadcasts come back through dfuReceiver. Completion or an error clears the updating flag and
 * unregisters the receiver; stop does the same and also drops the firmware.
 */
package io.kontakt.app.preview.domain.firmware.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.ble.exception.KontaktDfuException;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;
import io.kontakt.app.preview.domain.firmware.dfu.DfuService;
import io.kontakt.app.preview.domain.firmware.dfu.DfuServiceInitiator;
import io.kontakt.app.preview.domain.firmware.dfu.GattError;

import java.io.File;

public class FirmwareUpdateController {

    private static final String logTag = FirmwareUpdateController.class.getSimpleName();

    private final FirmwareFileManager fileManager;
    private final Context appContext;
    /**
     * Held only by stop within this class.
     */
    protected final Object lock = new Object();
    protected FirmwareUpdateListener listener;
    /**
     * Set on the main thread after the service start; cleared on completion, error or stop.
     */
    private boolean updating;
    protected Firmware firmware;
    /**
     * Set in notifyStarted only when a listener exists; onFinished reports time elapsed since it.
     */
    private long startTime;

    public FirmwareUpdateController(Context context, FirmwareFileManager fileManager, Firmware firmware,
                                    FirmwareUpdateListener listener) {
        // The application context is used both for the broadcast registrations and for starting
        // the service.
        this.appContext = context.getApplicationContext();
        this.fileManager = fileManager;
        this.listener = listener;
        this.firmware = firmware;
    }

    public void startUpdate(final RemoteBluetoothDevice device) {
        // Unregistering first keeps repeated calls from registering the same receiver twice, which
        // would deliver each broadcast twice.
        unregisterDfuReceiver();
        registerDfuReceiver();
        scheduleUpdate(device);
    }

    private void scheduleUpdate(final RemoteBluetoothDevice device) {
        // Posting to the main looper runs the file lookup and the service start on the main
        // thread, whatever thread called startUpdate.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            public void run() {
                if (firmware == null) {
                    Log.e(logTag, "Initializing Firmware Update: Target firmware is null");
                } else {
                    File targetFirmwareFile = fileManager.findFile(firmware.getId());
                    startDfuService(targetFirmwareFile, appContext, device);
                    // The flag becomes true only after startDfuService has returned.
                    updating = true;
                }
            }
        });
    }

    private void startDfuService(File targetFirmwareFile, Context context, RemoteBluetoothDevice device) {
        final DfuServiceInitiator dfuServiceInitiator = new DfuServiceInitiator(device.getAddress());
        dfuServiceInitiator.setKeepBond(false);
        dfuServiceInitiator.setDeviceName(device.getName());
        dfuServiceInitiator.setDisableNotification(true);

        // The package format is chosen by file-name suffix: "fw.zip" goes to setZip, "fw.tar.gz"
        // to setTarGz, and anything else, such as "fw.bin", is passed as a binary of type 4.
        if (targetFirmwareFile.getName().endsWith("zip")) {
            dfuServiceInitiator.setZip(targetFirmwareFile.getAbsolutePath());
        } else if (targetFirmwareFile.getName().endsWith("tar.gz")) {
            dfuServiceInitiator.setTarGz(targetFirmwareFile.getAbsolutePath());
        } else {
            dfuServiceInitiator.setBinary(4, targetFirmwareFile.getAbsolutePath());
        }

        // The service runs on its own, and its results return only through the broadcasts caught
        // by dfuReceiver.
        dfuServiceInitiator.start(context, DfuService.class);
        // onStarted fires right after the start request, before any progress broadcast arrives.
        notifyStarted();
    }

    public void stop() {
        synchronized (lock) {
            // With firmware cleared, an update task that is still waiting in the handler queue
            // logs an error instead of starting the service.
            firmware = null;
            updating = false;
            unregisterDfuReceiver();
        }
    }

    void notifyStarted() {
        if (listener != null) {
            listener.onStarted();
            startTime = System.currentTimeMillis();
        }
    }

    private void registerDfuReceiver() {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(dfuReceiver, createIntentFilter());
    }

    private void unregisterDfuReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dfuReceiver);
    }

    private IntentFilter createIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        // These action strings must match the ones compared in dfuReceiver.onReceive.
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return filter;
    }

    private void onDfuProgress(int progress) {
        Log.i(logTag, "onDfuUpdateProgress: " + progress);
        // Only values strictly between 0 and 100 reach the listener. For example, 42 gives
        // onProgress(42, ...), while 0, 100 and negative values other than -6 are only logged.
        if (progress > 0 && progress < 100) {
            listener.onProgress(progress, "Updating firmware ...");
        } else if (progress == -6) {
            // -6 signals that the DFU process has completed
            updating = false;
            // The elapsed time is in milliseconds. For example, a start at 10000 and completion at
            // 25000 report 15000.
            listener.onFinished(System.currentTimeMillis() - startTime);
            unregisterDfuReceiver();
        }
    }

    private void onDfuError(int errorCode) {
        updating = false;
        // The listener receives the raw code wrapped in an exception; GattError's readable text
        // goes only to the log.
        listener.onError(new KontaktDfuException(errorCode));
        unregisterDfuReceiver();
        Log.e(logTag, "onDfuUpdateError: " + GattError.toMessage(errorCode));
    }

    private void onDfuLog(Intent intent) {
        Log.d(logTag, intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO"));
    }

    public boolean isUpdating() {
        return updating;
    }

    private final BroadcastReceiver dfuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                Log.w(logTag, "DfuUpdateReceiver received Intent is null. Doing nothing...");
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(intent.getAction())) {
                // A missing extra becomes -1, which onDfuProgress ignores because it is neither in
                // range nor -6.
                onDfuProgress(intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", -1));
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(intent.getAction())) {
                // A missing extra reaches the listener as error code -1.
                onDfuError(intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", -1));
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG".equals(intent.getAction())) {
                onDfuLog(intent);
            }
        }
    };
}
