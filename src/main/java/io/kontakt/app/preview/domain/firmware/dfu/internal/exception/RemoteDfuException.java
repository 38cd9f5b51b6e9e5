/*
 * Checked exception holding an error code; unlike DfuException, the message shows the code exactly
 * as given.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.exception;

public class RemoteDfuException extends Exception {
	private final int errorCode;

	public RemoteDfuException(final String message, final int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		return super.getMessage() + " (error " + errorCode + ")";
	}
}
