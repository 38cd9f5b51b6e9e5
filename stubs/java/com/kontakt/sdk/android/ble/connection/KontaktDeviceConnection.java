// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.ble.exception.KontaktDfuException;
import com.kontakt.sdk.android.ble.util.BluetoothUtils;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.common.FileData;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.stubs.device.DeviceFormats;
import io.kontakt.stubs.device.SimulatedDevice;
import io.kontakt.stubs.device.SimulatedDevices;

/**
 * A Bluetooth connection to one simulated device (see io.kontakt.stubs.device). Everything answers
 * on the main looper. Connecting fails with a GATT error when the device is not in range and with
 * an authentication error when the password set on the remote device is not the device's (without
 * a password only a secure device lets the connection in). A device that leaves range while
 * connected drops the connection: the pending operation fails, then onDisconnected follows.
 */
public class KontaktDeviceConnection {

    /** Firmware update error codes: device gone, file not downloaded, file damaged. */
    static final int DFU_DEVICE_DISCONNECTED = 0x1000;
    static final int DFU_FILE_ERROR = 0x1002;
    static final int DFU_FILE_INVALID = 0x1003;
    /**
     * A fixed pause between progress steps, so every update takes four steps of 200 ms whatever
     * the image's size; a real Bluetooth transfer takes longer for a larger image.
     */
    private static final long FLASH_STEP_MILLIS = 200;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final RemoteBluetoothDevice remoteDevice;
    private final ConnectionListener listener;
    private SimulatedDevice device;
    private boolean connected;
    private boolean closed;
    private boolean dropped;

    KontaktDeviceConnection(RemoteBluetoothDevice remoteDevice, ConnectionListener listener) {
        this.remoteDevice = remoteDevice;
        this.listener = listener;
    }

    public interface ConnectionListener {

        void onConnectionOpened();

        void onConnected();

        void onErrorOccured(int errorCode);

        void onDisconnected();
    }

    public void connect() {
        connect(remoteDevice);
    }

    public void connect(final RemoteBluetoothDevice target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closed = false;
                SimulatedDevice found = SimulatedDevices.find(target.getAddress(), target.getUniqueId());
                if (!BluetoothUtils.isBluetoothEnabled()) {
                    listener.onErrorOccured(DeviceConnectionError.BLUETOOTH_DISABLED);
                } else if (found == null || !found.isInRange()) {
                    listener.onErrorOccured(DeviceConnectionError.fromGattStatus(DeviceConnectionError.GATT_DEVICE_UNREACHABLE));
                } else if (!found.acceptsPassword(target.getPassword())) {
                    listener.onErrorOccured(DeviceConnectionError.AUTHENTICATION_FAILED);
                } else {
                    device = found;
                    connected = true;
                    listener.onConnectionOpened();
                    listener.onConnected();
                }
            }
        });
    }

    public void close() {
        closed = true;
        connected = false;
        device = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Writes a config request sealed by the cloud for this device; the answer's extra is the
     * sealed response with what the device then holds.
     */
    public void applySecureConfig(final String secureRequest, final WriteListener writeListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedDevice target = reachableDevice();
                if (target == null) {
                    writeListener.onWriteFailure(ErrorCause.NOT_CONNECTED);
                    notifyIfDropped();
                    return;
                }
                Config settings = DeviceFormats.openRequest(secureRequest);
                if (!target.isSecure()) {
                    writeListener.onWriteFailure(ErrorCause.FEATURE_NOT_SUPPORTED);
                } else if (settings == null || !target.getUniqueId().equals(settings.getUniqueId())) {
                    writeListener.onWriteFailure(ErrorCause.AUTHORIZATION_FAILED);
                } else {
                    Config held = target.applyConfig(settings);
                    writeListener.onWriteSuccess(new WriteListener.WriteResponse(DeviceFormats.sealResponse(held), now()));
                }
            }
        });
    }

    public void executeSecureCommand(final String sealedCommand, final WriteListener writeListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedDevice target = reachableDevice();
                if (target == null) {
                    writeListener.onWriteFailure(ErrorCause.NOT_CONNECTED);
                    notifyIfDropped();
                } else if (target.executeCommand(sealedCommand)) {
                    writeListener.onWriteSuccess(new WriteListener.WriteResponse(null, now()));
                } else {
                    writeListener.onWriteFailure(ErrorCause.AUTHORIZATION_FAILED);
                }
            }
        });
    }

    public void syncTime(final WriteListener writeListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedDevice target = reachableDevice();
                if (target == null) {
                    writeListener.onWriteFailure(ErrorCause.NOT_CONNECTED);
                    notifyIfDropped();
                } else {
                    target.syncClock(System.currentTimeMillis());
                    writeListener.onWriteSuccess(new WriteListener.WriteResponse(null, now()));
                }
            }
        });
    }

    /**
     * Installs the firmware image given, or, when none is given, the file the firmware's URL names
     * (downloaded through the cloud client). Progress comes in steps; the device then runs the
     * image's version.
     */
    public void updateFirmware(final Firmware firmware, final byte[] image, final KontaktCloud cloud,
                               final FirmwareUpdateListener updateListener) {
        final long start = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reachableDevice() == null) {
                    updateListener.onError(new KontaktDfuException(DFU_DEVICE_DISCONNECTED));
                    notifyIfDropped();
                    return;
                }
                updateListener.onStarted();
                if (image != null) {
                    flash(image, 0, start, updateListener);
                } else if (firmware.getFileUrl() == null) {
                    updateListener.onError(new KontaktDfuException(DFU_FILE_ERROR));
                } else {
                    cloud.firmwares().fileOfUrl(firmware.getFileUrl()).execute(new CloudCallback<FileData>() {
                        @Override
                        public void onSuccess(FileData file, CloudHeaders headers) {
                            flash(file == null ? null : file.getData(), 0, start, updateListener);
                        }

                        @Override
                        public void onError(CloudError error) {
                            updateListener.onError(new KontaktDfuException(DFU_FILE_ERROR));
                        }
                    });
                }
            }
        });
    }

    private void flash(final byte[] image, final int progress, final long start, final FirmwareUpdateListener updateListener) {
        SimulatedDevice target = reachableDevice();
        if (target == null) {
            updateListener.onError(new KontaktDfuException(DFU_DEVICE_DISCONNECTED));
            notifyIfDropped();
        } else if (DeviceFormats.firmwareVersion(image) == null) {
            updateListener.onError(new KontaktDfuException(DFU_FILE_INVALID));
        } else if (progress < 100) {
            final int next = progress + 25;
            updateListener.onProgress(next, "Updating firmware ...");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flash(image, next, start, updateListener);
                }
            }, FLASH_STEP_MILLIS);
        } else {
            target.flash(image);
            updateListener.onFinished(SystemClock.elapsedRealtime() - start);
        }
    }

    /**
     * The connected device while it is in range; a device out of range drops the connection.
     */
    protected SimulatedDevice reachableDevice() {
        if (!connected || device == null) {
            return null;
        }
        if (!device.isInRange() || !BluetoothUtils.isBluetoothEnabled()) {
            connected = false;
            device = null;
            dropped = true;
            return null;
        }
        return device;
    }

    protected void notifyIfDropped() {
        if (dropped) {
            dropped = false;
            listener.onDisconnected();
        }
    }

    protected static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
