/*
 * IOException subtype signalling that hex file content failed validation, carrying only a message.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.exception;

import java.io.IOException;

public class HexFileValidationException extends IOException {

	public HexFileValidationException(String message) {
		super(message);
	}
}
