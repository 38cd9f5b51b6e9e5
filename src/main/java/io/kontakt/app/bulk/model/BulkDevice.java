/*
 * Pairs a scanned Bluetooth device with its database record and its current accept and work
 * status. Identity is the scanned device's address alone: `equals` and `hashCode` ignore status
 * and record. An instance rebuilt from a later scan therefore matches the one already held by the
 * view or the queue.
 */
package io.kontakt.app.bulk.model;

import android.text.TextUtils;

import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

public class BulkDevice {

    private final RemoteBluetoothDevice remoteDevice;
    private final Device device;

    /**
     * Accept status is fixed at construction. Work status alone changes: the presenter's queue
     * runner moves it from PENDING to IN_PROGRESS, then to DONE or FAILED.
     */
    private DeviceAcceptStatus acceptStatus;
    private WorkStatus workStatus;

    public BulkDevice(DeviceAcceptStatus acceptStatus, RemoteBluetoothDevice remoteDevice, Device device, WorkStatus workStatus) {
        this.acceptStatus = acceptStatus;
        this.remoteDevice = remoteDevice;
        this.device = device;
        this.workStatus = workStatus;
    }

    public DeviceAcceptStatus getAcceptStatus() {
        return acceptStatus;
    }

    public RemoteBluetoothDevice getRemoteDevice() {
        return remoteDevice;
    }

    public Device getDevice() {
        return device;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    /**
     * `TextUtils.equals` treats two null addresses as equal. `hashCode` hashes the same address,
     * so it agrees with `equals`.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null) {
            if (obj == this) {
                equals = true;
            } else if (obj instanceof BulkDevice) {
                BulkDevice device = (BulkDevice) obj;
                equals = TextUtils.equals(
                        getRemoteDevice().getAddress(),
                        device.getRemoteDevice().getAddress()
                );
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return getRemoteDevice().getAddress().hashCode();
    }

    /**
     * Shows the unique id, not the address that equality is based on.
     */
    @Override
    public String toString() {
        String info = "";
        info += "BulkDevice{";
        info += "uniqueId=" + remoteDevice.getUniqueId();
        info += " deviceAcceptStatus=" + acceptStatus;
        info += "}";
        return info;
    }
}
