/*
 * Checked sign-in failure whose message is a localized text.
 */
package io.kontakt.app.account.exception;

public class AuthenticationException extends Exception {

	public AuthenticationException(String message) {
		super(message);
	}
}
