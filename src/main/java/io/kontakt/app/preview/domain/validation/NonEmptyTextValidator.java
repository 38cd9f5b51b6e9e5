package io.kontakt.app.preview.domain.validation;

import com.kontakt.sdk.android.common.util.EddystoneUtils;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

/** Checks if given string is not null and not empty and contains only ASCII printable characters if necessary. */
final class NonEmptyTextValidator implements TextValidator {

	protected final String errorMessage;
	private final boolean skipAsciiCheck;

	NonEmptyTextValidator(final String errorMessage, final boolean skipAsciiCheck) {
		this.errorMessage = errorMessage;
		this.skipAsciiCheck = skipAsciiCheck;
	}

	/**
	 * With skipAsciiCheck set, any non-empty string passes. Otherwise, an IllegalArgumentException
	 * thrown inside the try means invalid.
	 */
	@Override
	public boolean validate(final String value) {
		try {
			SDKPreconditions.checkNotNullOrEmpty(value, errorMessage);
			if (!skipAsciiCheck) {
				EddystoneUtils.isAllASCIIPrintable(value);
			}
		} catch (final IllegalArgumentException ignored) {
			return false;
		}
		return true;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
}
