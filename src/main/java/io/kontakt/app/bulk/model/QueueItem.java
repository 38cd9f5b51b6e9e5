/*
 * Wraps a BulkDevice for the presenter's priority queue. It copies the RSSI once at construction,
 * so an item's position does not move with later scans of the same device. Equality is by
 * Bluetooth address, which lets a freshly built item remove a queued one.
 */
package io.kontakt.app.bulk.model;

import android.text.TextUtils;

public class QueueItem {

    private BulkDevice bulkDevice;
    /**
     * Snapshot read by the queue comparator in place of the device's live value.
     */
    private double rssi;

    public QueueItem(BulkDevice bulkDevice) {
        this.bulkDevice = bulkDevice;
        this.rssi = bulkDevice.getRemoteDevice().getRssi();
    }

    public double getRssi() {
        return rssi;
    }

    public BulkDevice getBulkDevice() {
        return bulkDevice;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;

        if (obj == this) {
            equals = true;
        } else if (obj != null && obj instanceof QueueItem) {
            QueueItem item = (QueueItem) obj;
            equals = TextUtils.equals(
                    getBulkDevice().getRemoteDevice().getAddress(),
                    item.getBulkDevice().getRemoteDevice().getAddress()
            );
        } else {
            equals = false;
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return getBulkDevice().getRemoteDevice().getAddress().hashCode();
    }

}
