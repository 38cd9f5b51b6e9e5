package io.kontakt.app.preview.domain.firmware.dfu.internal.scanner;

/**
 * Both shown implementations block the calling thread for up to 5 seconds.
 */
public interface BootloaderScanner {

	/**
	 * Scans for a device advertising with the given address or with the address whose last byte is incremented by one.
	 *
	 * @return the found address, null if not found before the timeout
	 */
	String findBootloader(String targetAddress);
}
