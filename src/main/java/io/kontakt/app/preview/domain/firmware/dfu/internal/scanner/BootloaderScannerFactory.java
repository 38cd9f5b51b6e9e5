/*
 * Picks the BluetoothLeScanner-based scanner on API 21 or later, else the older startLeScan-based
 * one.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.scanner;

import android.os.Build;

public class BootloaderScannerFactory {

	public static BootloaderScanner create() {
		return Build.VERSION.SDK_INT >= 21 ? new BootloaderScannerLollipop() : new BootloaderScannerJB();
	}
}
