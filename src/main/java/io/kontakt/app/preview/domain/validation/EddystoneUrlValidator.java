/*
 * Accepts a non-null web URL whose EddystoneUtils serialization is 1 to 18 bytes, recording in
 * errorMessage why a check failed.
 */
package io.kontakt.app.preview.domain.validation;

import android.util.Patterns;

import com.kontakt.sdk.android.common.util.EddystoneUtils;

/** Checks if given string is a web URL that fits into an Eddystone URL frame. */
final class EddystoneUrlValidator implements TextValidator {

	private static final int MAX_BYTES_SIZE_FOR_URL = 18;

	private String errorMessage = "URL is invalid";

	@Override
	public boolean validate(final String value) {
		// A value not matching Patterns.WEB_URL returns false without updating errorMessage, which
		// keeps its previous text.
		boolean isValid = false;
		if (value == null) {
			errorMessage = "URL is null";
		} else if (Patterns.WEB_URL.matcher(value).matches()) {
			byte[] byteArray = EddystoneUtils.serializeUrl(value);
			// Both bounds are inclusive: 1 and 18 bytes pass, 0 and 19 fail.
			if (byteArray.length < 1) {
				errorMessage = "URL is empty";
			} else if (byteArray.length > MAX_BYTES_SIZE_FOR_URL) {
				errorMessage = "URL length is over" + MAX_BYTES_SIZE_FOR_URL + " bytes length";
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
