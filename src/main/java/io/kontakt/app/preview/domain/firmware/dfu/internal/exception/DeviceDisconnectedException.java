/*
 * Checked exception for a lost device connection that keeps the numeric connection state and
 * appends it to the message.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.exception;

public class DeviceDisconnectedException extends Exception {
	private final int connectionState;

	public DeviceDisconnectedException(final String message, final int connectionState) {
		super(message);
		this.connectionState = connectionState;
	}

	@Override
	public String getMessage() {
		return super.getMessage() + " (connection state: " + connectionState + ")";
	}
}
