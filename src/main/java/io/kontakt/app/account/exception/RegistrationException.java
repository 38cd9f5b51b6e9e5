/*
 * Checked registration failure that keeps the response code alongside the message.
 */
package io.kontakt.app.account.exception;

public class RegistrationException extends Exception {

	private final int responseCode;

	public RegistrationException(int code, String message) {
		super(message);
		responseCode = code;
	}

	@Override
	public String toString() {
		// For example, code 409 gives "...RegistrationException: msg(Response code: 409)".
		return super.toString() + String.format("(Response code: %d)", responseCode);
	}
}
