/*
 * Checked exception holding an error code that getErrorCode returns unchanged.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.exception;

public class DfuException extends Exception {
	private final int errorCode;

	public DfuException(final String message, final int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		// Only the displayed code clears bit 14: 16389 (0x4005) prints as error 5.
		return super.getMessage() + " (error " + (errorCode & ~(1 << 14)) + ")";
	}
}
