/*
 * Checked failure of a password reminder request, with a message only.
 */
package io.kontakt.app.account.exception;

public class PasswordRemindException extends Exception {

	public PasswordRemindException(String message) {
		super(message);
	}
}
