/*
 * IOException subtype signalling that a size check failed, carrying only a message.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.exception;

import java.io.IOException;

public class SizeValidationException extends IOException {

	public SizeValidationException(String message) {
		super(message);
	}
}
