/*
 * Runs one firmware update per intent on the service's worker thread: onHandleIntent reads the
 * image from a file, connects, uploads, removes the bond if asked and reports the outcome.
 * Bluetooth callbacks arrive on another thread and hand over their results through answer, which
 * records the connection state, GATT status and notified value under lock and wakes the worker.
 * Each request first clears answered and then blocks in awaitAnswer until the matching callback
 * comes or the wait runs out. The caught failures end as one error code that is broadcast and
 * shown in the notification, and the GATT connection is closed in finally.
 */
package io.kontakt.app.preview.domain.firmware.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.kontakt.app.preview.domain.firmware.dfu.internal.exception.DeviceDisconnectedException;
import io.kontakt.app.preview.domain.firmware.dfu.internal.exception.DfuException;
import io.kontakt.app.preview.domain.firmware.dfu.internal.exception.RemoteDfuException;
import io.kontakt.app.preview.domain.firmware.dfu.internal.exception.SizeValidationException;
import io.kontakt.app.preview.domain.firmware.dfu.internal.manifest.FileInfo;
import io.kontakt.app.preview.domain.firmware.dfu.internal.manifest.ManifestFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Sends a firmware image to one device over Bluetooth GATT and reports the progress, the end and
 * errors with local broadcasts. The device has a DFU service with a control point (write, notify)
 * and a packet characteristic (write without response). With control point notifications on, the
 * service writes START with the image size (4 bytes, little endian), the image in packets of 20
 * bytes, then VALIDATE; the device answers START and VALIDATE with RESPONSE, the op code and a
 * status (1 success, 2 not supported, as outside firmware update mode, 3 invalid data, 4 operation
 * failed). ACTIVATE then installs the image and the device resets, which ends the connection.
 * Each step blocks this worker thread until its answer comes.
 */
public abstract class DfuBaseService extends IntentService {

    /**
     * Action and extra names that senders and receivers must share; the service reads the EXTRA_
     * values from its intent and sends the BROADCAST_ actions through LocalBroadcastManager, so
     * only this process receives them.
     */
    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final String BROADCAST_LOG = "no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_LOG_INFO = "no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO";
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_KEEP_BOND = "no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND";
    public static final String EXTRA_DISABLE_NOTIFICATION = "no.nordicsemi.android.dfu.extra.EXTRA_DISABLE_NOTIFICATION";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_MIME_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE";
    public static final String EXTRA_FILE_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE";

    /**
     * readImage compares the given MIME type with the zip and gzip values exactly; any other type
     * falls through to the file type check.
     */
    public static final String MIME_TYPE_ZIP = "application/zip";
    public static final String MIME_TYPE_TAR_GZ = "application/gzip";
    public static final String MIME_TYPE_OCTET_STREAM = "application/octet-stream";
    /** The archive's manifest tells what the image is. */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_APPLICATION = 4;

    /** Progress values are percents, or this one when the device runs the new image. */
    public static final int PROGRESS_COMPLETED = -6;

    /**
     * Local error codes sit in the 0x1000 range; the two masks set separate higher bits, so device
     * statuses and GATT statuses stay apart from these codes and from each other.
     */
    public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    public static final int ERROR_FILE_NOT_FOUND = 0x1001;
    public static final int ERROR_FILE_INVALID = 0x1003;
    public static final int ERROR_FILE_IO_EXCEPTION = 0x1004;
    public static final int ERROR_SERVICE_DISCOVERY_NOT_STARTED = 0x1005;
    public static final int ERROR_SERVICE_NOT_FOUND = 0x1006;
    public static final int ERROR_INVALID_RESPONSE = 0x1008;
    public static final int ERROR_FILE_TYPE_UNSUPPORTED = 0x1009;
    public static final int ERROR_BLUETOOTH_DISABLED = 0x100A;
    /** Ored with the status the device answered. */
    public static final int ERROR_REMOTE_MASK = 0x2000;
    /** Ored with the GATT status of a failed connection. */
    public static final int ERROR_CONNECTION_MASK = 0x4000;

    /**
     * upload looks these UUIDs up on the connected device; CLIENT_CHARACTERISTIC_CONFIG is the
     * standard descriptor that turns notifications on.
     */
    static final UUID DFU_SERVICE = UUID.fromString("8d2e0001-6c1b-4a5e-9f30-2b7d5c41e8a0");
    static final UUID DFU_CONTROL_POINT = UUID.fromString("8d2e0002-6c1b-4a5e-9f30-2b7d5c41e8a0");
    static final UUID DFU_PACKET = UUID.fromString("8d2e0003-6c1b-4a5e-9f30-2b7d5c41e8a0");
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int OP_START = 1;
    static final int OP_VALIDATE = 2;
    static final int OP_ACTIVATE = 3;
    static final int OP_RESPONSE = 0x10;
    static final int STATUS_SUCCESS = 1;

    private static final String TAG = "DfuBaseService";
    /**
     * upload cuts the image into chunks of this many bytes; the last may be shorter.
     */
    private static final int PACKET_SIZE = 20;
    /** Waits for one answer are counted in slices, as the clock may be a test's. */
    private static final int WAIT_SLICES = 100;
    /**
     * With 100 slices of up to 100 ms each, one wait lasts about ten seconds at most, and less if
     * wake-ups that are not the awaited answer use up slices.
     */
    private static final long WAIT_SLICE_MILLIS = 100;
    private static final String CHANNEL_ID = "dfu";
    /**
     * One id, so each notifyState call replaces the previous notification.
     */
    private static final int NOTIFICATION_ID = 283;

    /**
     * Guards answered, connectionState, connectionStatus and response, which the callback thread
     * writes in answer and the worker reads while it waits.
     */
    private final Object lock = new Object();
    /**
     * Set by connect and released in onHandleIntent's finally; null until a connection is
     * attempted.
     */
    private BluetoothGatt gatt;
    /**
     * Cleared by the worker before each request and set by answer; awaitAnswer takes it as the
     * sign that the callback came.
     */
    private boolean answered;
    private int connectionState;
    private int connectionStatus;
    private byte[] response;

    private String deviceName;
    private boolean notificationDisabled;

    public DfuBaseService() {
        super("DfuBaseService");
    }

    /**
     * The activity that the notification opens.
     */
    protected abstract Class<? extends Activity> getTargetActivity();

    @Override
    protected void onHandleIntent(Intent intent) {
        final String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
        // Read before anything can fail, as sendError and sendProgress go through notifyState,
        // which uses both fields.
        notificationDisabled = intent.getBooleanExtra(EXTRA_DISABLE_NOTIFICATION, false);
        try {
            // The file is read and checked before Bluetooth is touched, so a bad file fails
            // without a connection.
            final byte[] image = readImage(intent.getStringExtra(EXTRA_FILE_PATH),
                    intent.getStringExtra(EXTRA_FILE_MIME_TYPE), intent.getIntExtra(EXTRA_FILE_TYPE, TYPE_AUTO));
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                throw new DfuException("Bluetooth is off", ERROR_BLUETOOTH_DISABLED);
            }
            final BluetoothDevice device = adapter.getRemoteDevice(address);
            log("Connecting to " + address);
            connect(device);
            upload(image);
            // The bond is removed only after a successful upload, and only if the caller did not
            // ask to keep it and the device is bonded.
            if (!intent.getBooleanExtra(EXTRA_KEEP_BOND, false) && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                removeBond(device);
            }
            log("Firmware update of " + address + " completed");
            // Sent only when every step passed; an exception skips it and sends one error instead.
            sendProgress(PROGRESS_COMPLETED);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so its catch must come before the
            // IOException one for the file to get its own code.
            sendError(ERROR_FILE_NOT_FOUND, e);
        } catch (SizeValidationException e) {
            sendError(ERROR_FILE_INVALID, e);
        } catch (IOException e) {
            sendError(ERROR_FILE_IO_EXCEPTION, e);
        } catch (DfuException e) {
            sendError(e.getErrorCode(), e);
        } catch (RemoteDfuException e) {
            // The device's status is ored into ERROR_REMOTE_MASK: status 3 gives 0x2003.
            sendError(ERROR_REMOTE_MASK | e.getErrorCode(), e);
        } catch (DeviceDisconnectedException e) {
            sendError(ERROR_DEVICE_DISCONNECTED, e);
        } finally {
            // Runs on success and failure alike; gatt is null when the update failed before
            // connectGatt.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
        }
    }

    private void connect(BluetoothDevice device) throws DfuException, DeviceDisconnectedException {
        synchronized (lock) {
            // Reset under lock before connectGatt, so only a callback of this attempt can end the
            // wait, and a timeout leaves a state other than connected.
            answered = false;
            connectionState = BluetoothProfile.STATE_CONNECTING;
        }
        gatt = device.connectGatt(this, false, gattCallback);
        try {
            awaitAnswer();
        } catch (DeviceDisconnectedException e) {
            // answered here means a state change arrived but not to connected, so the failure
            // carries the GATT status: status 8 gives 0x4000 | 8 = 0x4008. With no answer, the
            // timeout passes on as a disconnection.
            if (answered) {
                throw new DfuException("Connection failed", ERROR_CONNECTION_MASK | connectionStatus);
            }
            throw e;
        }
        // Cleared again so the discovery callback, not the connection one, ends the next wait.
        synchronized (lock) {
            answered = false;
        }
        // discoverServices returns false when discovery cannot start; otherwise its result arrives
        // through onServicesDiscovered.
        if (!gatt.discoverServices()) {
            throw new DfuException("Service discovery not started", ERROR_SERVICE_DISCOVERY_NOT_STARTED);
        }
        awaitAnswer();
    }

    private void upload(byte[] image)
            throws DfuException, RemoteDfuException, DeviceDisconnectedException {
        // The service and both characteristics must exist, and the control point must carry the
        // notification descriptor, before anything is written.
        final BluetoothGattService service = gatt.getService(DFU_SERVICE);
        final BluetoothGattCharacteristic controlPoint = service == null ? null : service.getCharacteristic(DFU_CONTROL_POINT);
        final BluetoothGattCharacteristic packet = service == null ? null : service.getCharacteristic(DFU_PACKET);
        if (controlPoint == null || packet == null || controlPoint.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) == null) {
            throw new DfuException("The device has no DFU service", ERROR_SERVICE_NOT_FOUND);
        }
        // Notifications need both the local flag and the descriptor write to the device; the
        // answers to START and VALIDATE come as notifications, so this must finish first.
        gatt.setCharacteristicNotification(controlPoint, true);
        final BluetoothGattDescriptor config = controlPoint.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        synchronized (lock) {
            answered = false;
        }
        gatt.writeDescriptor(config);
        awaitAnswer();

        final int size = image.length;
        // The size follows the op code in little endian: 74565 bytes (0x00012345) give 01 45 23 01
        // 00.
        command(controlPoint, new byte[]{OP_START, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
        // Packets use write without response; Android still reports each write through
        // onCharacteristicWrite, which ends the wait for that packet.
        packet.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        int progress = 0;
        // A 50-byte image goes out as 20, 20 and 10 bytes, with progress 40, 80 and 100.
        for (int offset = 0; offset < size; offset += PACKET_SIZE) {
            final byte[] chunk = new byte[Math.min(PACKET_SIZE, size - offset)];
            System.arraycopy(image, offset, chunk, 0, chunk.length);
            write(packet, chunk);
            awaitAnswer();
            // long arithmetic keeps the offset times 100 from overflowing int for large images.
            final int percent = (int) ((offset + chunk.length) * 100L / size);
            // Only changed percents are broadcast: above 2000 bytes a packet can leave the percent
            // unchanged, and 0 is never sent because progress starts at 0.
            if (percent != progress) {
                progress = percent;
                sendProgress(percent);
            }
        }
        // Its answer must report success before ACTIVATE is sent.
        command(controlPoint, new byte[]{OP_VALIDATE});
        // The device installs the image and resets: the lost link is the answer.
        write(controlPoint, new byte[]{OP_ACTIVATE});
        synchronized (lock) {
            // Waits while the link stays connected; only onConnectionStateChange changes the
            // state, so other callbacks merely use up slices.
            for (int slices = 0; connectionState == BluetoothProfile.STATE_CONNECTED && slices < WAIT_SLICES; slices++) {
                waitSlice();
            }
            // Still connected after the last slice means the device did not reset, reported as an
            // invalid response.
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                throw new DfuException("The device did not restart", ERROR_INVALID_RESPONSE);
            }
        }
    }

    /**
     * Writes an op code to the control point and returns when the device has answered it well.
     */
    private void command(BluetoothGattCharacteristic controlPoint, byte[] request)
            throws DfuException, RemoteDfuException, DeviceDisconnectedException {
        // write clears the previous response first, so response here can only come from a
        // notification that arrived after this write.
        write(controlPoint, request);
        awaitAnswer();
        final byte[] answer = response;
        // A valid answer has at least three bytes, OP_RESPONSE and the same op code: START is
        // expected to be answered with 10 01 01 in hex.
        if (answer == null || answer.length < 3 || answer[0] != OP_RESPONSE || answer[1] != request[0]) {
            throw new DfuException("Unexpected answer to op code " + request[0], ERROR_INVALID_RESPONSE);
        }
        // The status byte goes into RemoteDfuException as it is: 10 01 03 ends with error 3,
        // reported as 0x2003.
        if (answer[2] != STATUS_SUCCESS) {
            throw new RemoteDfuException("The device refused op code " + request[0], answer[2]);
        }
    }

    private void write(BluetoothGattCharacteristic characteristic, byte[] value)
            throws DeviceDisconnectedException {
        synchronized (lock) {
            // Cleared before the write starts, as the callback may answer on its own thread before
            // this method returns.
            answered = false;
            response = null;
        }
        characteristic.setValue(value);
        // A refused write is reported as a disconnection with the last known state, which
        // onHandleIntent maps to ERROR_DEVICE_DISCONNECTED.
        if (!gatt.writeCharacteristic(characteristic)) {
            throw new DeviceDisconnectedException("Write refused", connectionState);
        }
    }

    /**
     * Waits for the answer to the last request; a lost link or silence ends the update.
     */
    private void awaitAnswer() throws DeviceDisconnectedException {
        synchronized (lock) {
            // Calling wait while holding the lock releases it, so answer can enter and wake this
            // thread.
            for (int slices = 0; !answered && slices < WAIT_SLICES; slices++) {
                waitSlice();
            }
            // An answer that leaves the link other than connected fails too; the message tells a
            // lost link from silence.
            if (!answered || connectionState != BluetoothProfile.STATE_CONNECTED) {
                throw new DeviceDisconnectedException(answered ? "Device disconnected" : "No answer from the device",
                        connectionState);
            }
        }
    }

    private void waitSlice() {
        try {
            lock.wait(WAIT_SLICE_MILLIS);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; later slices then return at once, so the wait runs out
            // quickly.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs on another thread than the worker; each callback only stores its result through answer
     * and wakes the worker.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The only callback that changes connectionState and connectionStatus; the others pass
            // the current values back unchanged.
            answer(newState, status, null);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            answer(connectionState, connectionStatus, null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            answer(connectionState, connectionStatus, null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A control point write is answered by its notification.
            if (DFU_PACKET.equals(characteristic.getUuid())) {
                answer(connectionState, connectionStatus, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            answer(connectionState, connectionStatus, characteristic.getValue());
        }
    };

    /**
     * Every answer sets answered and replaces response, so a value must be read before the next
     * write clears it.
     */
    private void answer(int state, int status, byte[] value) {
        synchronized (lock) {
            connectionState = state;
            connectionStatus = status;
            response = value;
            answered = true;
            lock.notifyAll();
        }
    }

    /**
     * The application image: the file itself for a binary, else the one the archive's manifest
     * names.
     */
    private static byte[] readImage(String path, String mimeType, int fileType) throws IOException, DfuException {
        // Without a path there is nothing to open, reported as file not found.
        if (path == null) {
            throw new FileNotFoundException("No firmware file given");
        }
        final InputStream in = new FileInputStream(path);
        try {
            final byte[] image;
            // Archives are matched by MIME type alone; a gzip file is taken to hold a tar.
            if (MIME_TYPE_ZIP.equals(mimeType)) {
                image = fromManifest(readZip(in));
            } else if (MIME_TYPE_TAR_GZ.equals(mimeType)) {
                image = fromManifest(readTar(new GZIPInputStream(in)));
            } else if (fileType == TYPE_APPLICATION) {
                image = readAll(in, -1);
            } else {
                throw new DfuException("Unsupported file type " + fileType, ERROR_FILE_TYPE_UNSUPPORTED);
            }
            // An empty image is refused here, which also rules out a START with size 0.
            if (image.length == 0) {
                throw new SizeValidationException("The firmware image is empty");
            }
            return image;
        } finally {
            in.close();
        }
    }

    private static byte[] fromManifest(Map<String, byte[]> entries) throws IOException, DfuException {
        // The manifest must be in the archive's top level under exactly this name.
        final byte[] json = entries.get("manifest.json");
        FileInfo application = null;
        try {
            final ManifestFile file = json == null ? null : new Gson().fromJson(new String(json, "UTF-8"), ManifestFile.class);
            application = file == null || file.getManifest() == null ? null : file.getManifest().getApplication();
        } catch (JsonParseException e) {
            Log.w(TAG, "Unreadable manifest", e);
        }
        // The image is looked up by the manifest's file name among the entries, so that name must
        // match an entry as stored, for tar without a leading ./.
        final byte[] image = application == null || application.getBinFile() == null ? null : entries.get(application.getBinFile());
        if (image == null) {
            throw new DfuException("The archive has no application image", ERROR_FILE_INVALID);
        }
        return image;
    }

    private static Map<String, byte[]> readZip(InputStream in) throws IOException {
        final Map<String, byte[]> entries = new HashMap<>();
        final ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            // Directory entries are skipped; a name that appears twice keeps the later content.
            if (!entry.isDirectory()) {
                entries.put(entry.getName(), readAll(zip, -1));
            }
        }
        return entries;
    }

    /**
     * Tar: each file is a 512-byte header (name at 0, octal size at 124, type at 156) followed by
     * its data padded to 512 bytes; an empty header ends the archive.
     */
    private static Map<String, byte[]> readTar(InputStream in) throws IOException {
        final Map<String, byte[]> entries = new HashMap<>();
        byte[] header;
        // Stops at the end of the stream, at a short header, or at a header whose first byte is
        // zero.
        while ((header = readAll(in, 512)).length == 512 && header[0] != 0) {
            // trim also removes the NUL padding of the name field; a leading ./ is cut so that
            // names match the manifest's.
            final String name = new String(header, 0, 100, "US-ASCII").trim().replaceFirst("^\\./", "");
            final int size;
            try {
                // The size field is octal: 00000001750 is 1000 bytes.
                size = Integer.parseInt(new String(header, 124, 12, "US-ASCII").trim(), 8);
            } catch (NumberFormatException e) {
                throw new SizeValidationException("Damaged tar header of " + name);
            }
            final byte[] data = readAll(in, size);
            // Skips the padding: 1000 bytes are followed by (512 - 488) % 512 = 24 bytes, and a
            // multiple of 512 by none.
            readAll(in, (512 - size % 512) % 512);
            if (data.length < size) {
                throw new SizeValidationException("Tar entry " + name + " is cut short");
            }
            // Type '0' or NUL marks a regular file; other entries are read past but not kept.
            if (header[156] == '0' || header[156] == 0) {
                entries.put(name, data);
            }
        }
        return entries;
    }

    /**
     * Reads up to count bytes, or all when count is negative.
     */
    private static byte[] readAll(InputStream in, int count) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        // A count of 0 returns an empty array, and a negative count reads to the end of the
        // stream. Fewer bytes come back when the stream ends early, which readTar checks.
        while (count != 0 && (read = in.read(buffer, 0, count < 0 ? buffer.length : Math.min(count, buffer.length))) > 0) {
            out.write(buffer, 0, read);
            count = count < 0 ? count : count - read;
        }
        return out.toByteArray();
    }

    private static void removeBond(BluetoothDevice device) {
        try {
            // removeBond is not public API, so it is called by reflection; a failure is only
            // logged and the update still counts as done.
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "Bond not removed", e);
        }
    }

    private void sendProgress(int progress) {
        broadcast(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DATA, progress));
        // Positive values are percents; PROGRESS_COMPLETED, which is negative, shows the done
        // text.
        if (progress > 0) {
            notifyState(getString(io.kontakt.app.R.string.firmware_update_progress, progress));
        } else {
            notifyState(getString(io.kontakt.app.R.string.firmware_update_done));
        }
    }

    private void sendError(int error, Exception cause) {
        // GattError gives the text for the log; the code itself goes out in the broadcast and the
        // notification.
        Log.e(TAG, GattError.toMessage(error), cause);
        log(GattError.toMessage(error) + ": " + cause.getMessage());
        broadcast(new Intent(BROADCAST_ERROR).putExtra(EXTRA_DATA, error));
        notifyState(getString(io.kontakt.app.R.string.firmware_update_error, error));
    }

    private void log(String message) {
        broadcast(new Intent(BROADCAST_LOG).putExtra(EXTRA_LOG_INFO, message));
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Unless disabled, one notification follows the update; it opens the target activity.
     */
    private void notifyState(String text) {
        if (notificationDisabled) {
            return;
        }
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; creating one that exists again does not add a
        // second.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(io.kontakt.app.R.string.beacon_settings_update_dialog_title), NotificationManager.IMPORTANCE_LOW));
        }
        final Intent target = new Intent(this, getTargetActivity()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists from API 23; FLAG_UPDATE_CURRENT keeps one pending intent for the
        // target activity.
        final PendingIntent open = PendingIntent.getActivity(this, 0, target,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // setOnlyAlertOnce keeps progress updates from alerting each time the notification is
        // replaced.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(deviceName)
                .setContentText(text)
                .setContentIntent(open)
                .setOnlyAlertOnce(true)
                .build());
    }
}
