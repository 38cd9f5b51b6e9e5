/*
 * Holds the firmware chosen for update and runs it through a FirmwareUpdateController that is
 * created anew on each startUpdate. setFirmware must come before startUpdate, because the new
 * controller and the log line both read the stored firmware. isUpdating and stopUpdate act on the
 * most recent controller and do nothing before the first start.
 */
package io.kontakt.app.preview.domain.firmware;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.preview.domain.firmware.controller.FirmwareUpdateController;

import java.util.List;

import javax.inject.Inject;

public class FirmwareManagerImpl implements FirmwareManager {

    private static final String TAG = FirmwareFileManagerImpl.class.getSimpleName();

    @Inject
    FirmwareFileManager fileManager;

    private FirmwareUpdateController controller;
    private Firmware firmware;

    public FirmwareManagerImpl() {
        // Fills fileManager through the injector before any method can use it.
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    public Firmware findScheduledFirmware(String deviceUniqueId, List<Firmware> firmwares) {
        // A null or empty list yields null, the same as when no firmware matches.
        if (firmwares == null || firmwares.isEmpty()) {
            return null;
        }

        for (Firmware candidate : firmwares) {
            // The first firmware that both lists this device and is marked scheduled is returned,
            // so list order decides between several matches.
            if (candidate.getDeviceUniqueIds().contains(deviceUniqueId)
                    && candidate.isScheduled()) {
                return candidate;
            }
        }

        return null;
    }

    @Override
    public void setFirmware(Firmware firmware) {
        this.firmware = firmware;
    }

    @Override
    public Firmware getFirmware() {
        return firmware;
    }

    @Override
    public boolean isUpdating() {
        return controller != null && controller.isUpdating();
    }

    @Override
    public void stopUpdate() {
        if (controller != null) {
            controller.stop();
        }
    }

    @Override
    public void startUpdate(Context context, RemoteBluetoothDevice device,
                            FirmwareUpdateListener updateListener) {
        // Replaces any previous controller without stopping it, so isUpdating and stopUpdate
        // afterwards refer only to the new one.
        createController(context, updateListener);
        controller.startUpdate((device));
        Log.i(TAG, "Starting FirmwareUpdateController for " + device.getUniqueId() + " Target: " + firmware.getName());
    }

    @Override
    public void putSetting(final String key, final String value) {
        // The database write is posted to the main looper, so it runs later on the main thread
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                Context context = KontaktInjector.getComponent().getContext();

                KontaktInjector.getComponent().getDatabaseManager().updateDeviceStatus(context.getContentResolver(), key, value);
            }
        });

    }

    private void createController(Context context, FirmwareUpdateListener updateListener) {
        controller = new FirmwareUpdateController(context, fileManager, firmware, updateListener);
    }
}
