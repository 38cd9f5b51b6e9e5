/*
 * Blocks the caller on a BLE scan until a device advertises the given address or that address with
 * its last byte plus one, or until five seconds pass. findBootloader primes the shared fields,
 * starts a timer thread and the scan, then waits on lock; onLeScan or the timer sets scanDone and
 * notifies to end the wait.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BootloaderScannerJB implements BluetoothAdapter.LeScanCallback, BootloaderScanner {
    private String targetAddress;
    private String alternateAddress;

    private String foundAddress;

    private final Object lock = new Object();
    private boolean scanDone;

    @Override
    public String findBootloader(final String targetAddress) {
        // Expects the 17-character XX:XX:XX:XX:XX:XX form; a shorter string or a non-hex last byte
        // throws.
        final String addressPrefix = targetAddress.substring(0, 15);
        final String addressSuffix = targetAddress.substring(15); // last byte
        final int incAddressSuffix = Integer.valueOf(addressSuffix, 16) + 1;
        // Wraps and prints two upper-case digits: 12:34:56:78:9A:FF yields 12:34:56:78:9A:00.
        final String alternateAddress = String.format("%02X", incAddressSuffix & 0xFF);

        this.targetAddress = targetAddress;
        this.alternateAddress = addressPrefix + alternateAddress;
        this.foundAddress = null;
        this.scanDone = false;

        // Stop scanning after 5 seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (final InterruptedException e) {
                }
                // Only an unfinished scan becomes not found; an address already matched by
                // onLeScan is kept.
                if (!scanDone) {
                    foundAddress = null;
                    scanDone = true;

                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }
        }, "Scanner timer").start();

        // Start scanning
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.startLeScan(this);

        // Wait until the device is found or the timeout passes
        try {
            synchronized (lock) {
                // The loop rechecks the flag after each wakeup; an interrupt leaves the wait early
                // and returns whatever foundAddress holds.
                while (scanDone == false)
                    lock.wait();
            }
        } catch (final InterruptedException e) {
        }

        // Stop scanning
        adapter.stopLeScan(this);
        return foundAddress;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        final String address = device.getAddress();
        if (targetAddress.equals(address) || alternateAddress.equals(address)) {
            foundAddress = address;
            scanDone = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
