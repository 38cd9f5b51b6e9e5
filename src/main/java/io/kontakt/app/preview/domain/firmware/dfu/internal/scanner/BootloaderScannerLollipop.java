/*
 * Blocks the caller on a BLE scan through BluetoothLeScanner until a device advertises the given
 * address or that address with its last byte plus one, or until five seconds pass. findBootloader
 * primes the shared fields, starts a timer thread and the scan, then waits on lock; onScanResult
 * or the timer sets scanDone and notifies to end the wait.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BootloaderScannerLollipop extends ScanCallback implements BootloaderScanner {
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
                // onScanResult is kept.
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
        final BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // No filters are passed, so every advertiser is reported and matched by address in
        // onScanResult; low-latency mode gives the highest scan duty cycle within the five
        // seconds.
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), this);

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
        scanner.stopScan(this);
        return foundAddress;
    }

    @Override
	public void onScanResult(final int callbackType, final ScanResult result) {
		final String address = result.getDevice().getAddress();
		if (targetAddress.equals(address) || alternateAddress.equals(address)) {
			foundAddress = address;
			scanDone = true;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
}
