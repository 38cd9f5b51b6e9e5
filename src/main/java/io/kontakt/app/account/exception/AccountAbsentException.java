/*
 * Unchecked error that carries only a detail message.
 */
package io.kontakt.app.account.exception;

public class AccountAbsentException extends RuntimeException {
	public AccountAbsentException(String detailMessage) {
		super(detailMessage);
	}
}
