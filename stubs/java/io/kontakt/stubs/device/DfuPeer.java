// Stand-in for real Bluetooth devices: a simulated device's end of the firmware update exchange over GATT.
package io.kontakt.stubs.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Sits between one GATT connection and the app's callback: passes every callback on, and answers
 * what the app writes as the device at that address would. Its DFU service has a control point
 * (write, notify, with its configuration descriptor) and a packet characteristic (write without
 * response). START (op 1, image size in 4 bytes little endian) is taken only in firmware update
 * mode (after a bootloader command); the packets that follow are the image; VALIDATE (op 2)
 * checks that the whole image came and is one the device can run; both are answered, when
 * notifications are on, with 0x10, the op code and a status (1 success, 2 not supported, 3 invalid
 * data, 4 operation failed). ACTIVATE (op 3) after a good VALIDATE flashes the image and resets
 * the device, which ends the connection. A device that leaves range drops the connection.
 */
public class DfuPeer extends BluetoothGattCallback {

    public static final UUID SERVICE = UUID.fromString("8d2e0001-6c1b-4a5e-9f30-2b7d5c41e8a0");
    public static final UUID CONTROL_POINT = UUID.fromString("8d2e0002-6c1b-4a5e-9f30-2b7d5c41e8a0");
    public static final UUID PACKET = UUID.fromString("8d2e0003-6c1b-4a5e-9f30-2b7d5c41e8a0");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int START = 1;
    private static final int VALIDATE = 2;
    private static final int ACTIVATE = 3;
    private static final int SUCCESS = 1;
    private static final int NOT_SUPPORTED = 2;
    private static final int INVALID_DATA = 3;
    private static final int OPERATION_FAILED = 4;
    private static final int GATT_ERROR = 133;
    private static final int GATT_CONNECTION_TIMEOUT = 8;
    private static final int GATT_TERMINATED_BY_PEER = 19;

    private final String address;
    private final BluetoothGattCallback app;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic controlPoint = new BluetoothGattCharacteristic(CONTROL_POINT,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic packet = new BluetoothGattCharacteristic(PACKET,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private SimulatedDevice device;
    private boolean notifying;
    private ByteArrayOutputStream image;
    private int size;
    private boolean validated;

    public DfuPeer(String address, BluetoothGattCallback app) {
        this.address = address;
        this.app = app;
        controlPoint.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(controlPoint);
        service.addCharacteristic(packet);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getControlPoint() {
        return controlPoint;
    }

    /**
     * Answers the app's connection attempt: connected when the device is in range, else the
     * GATT error of an unreachable device.
     */
    public void connect(BluetoothGatt gatt) {
        // The answer comes at once, on the caller's thread. On Android, onConnectionStateChange
        // arrives later, on a binder thread.
        SimulatedDevice found = SimulatedDevices.find(address, null);
        if (found != null && found.isInRange()) {
            device = found;
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        } else {
            app.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        app.onCharacteristicWrite(gatt, characteristic, status);
        if (device == null) {
            return;
        }
        // Leaving range is noticed only on the app's next write here. Over a real link, the
        // supervision timeout drops the connection with status 8 on its own, with no write needed.
        if (!device.isInRange()) {
            device = null;
            app.onConnectionStateChange(gatt, GATT_CONNECTION_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        byte[] value = characteristic.getValue();
        if (characteristic == packet) {
            if (image != null) {
                image.write(value, 0, value.length);
            }
        } else if (characteristic == controlPoint && value.length > 0) {
            // The response notification is delivered inside this write callback. From a real
            // device it arrives as a separate, later onCharacteristicChanged.
            answer(gatt, value);
        }
    }

    private void answer(BluetoothGatt gatt, byte[] request) {
        int op = request[0];
        int status;
        if (op == START && request.length == 5) {
            validated = false;
            if (device.isInBootloader()) {
                size = (request[1] & 0xFF) | (request[2] & 0xFF) << 8 | (request[3] & 0xFF) << 16 | (request[4] & 0xFF) << 24;
                image = new ByteArrayOutputStream();
                status = SUCCESS;
            } else {
                status = NOT_SUPPORTED;
            }
        } else if (op == VALIDATE) {
            validated = image != null && image.size() == size && DeviceFormats.firmwareVersion(image.toByteArray()) != null;
            status = image == null ? OPERATION_FAILED : validated ? SUCCESS : INVALID_DATA;
        } else if (op == ACTIVATE && validated) {
            device.flash(image.toByteArray());
            device = null;
            app.onConnectionStateChange(gatt, GATT_TERMINATED_BY_PEER, BluetoothProfile.STATE_DISCONNECTED);
            return;
        } else {
            status = op == ACTIVATE ? OPERATION_FAILED : NOT_SUPPORTED;
        }
        if (notifying) {
            controlPoint.setValue(new byte[]{0x10, (byte) op, (byte) status});
            app.onCharacteristicChanged(gatt, controlPoint);
        }
    }
}
