/*
 * Rejects text when either SDK check throws IllegalArgumentException, then requires it to be
 * shorter than maxLength; errorMessage is fixed at construction.
 */
package io.kontakt.app.preview.domain.validation;

import com.kontakt.sdk.android.common.util.EddystoneUtils;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

/** Checks if string is not empty and its length is lesser than maxLength. */
final class MaxLengthValidator implements TextValidator {

    private String errorMessage;
    /**
     * Exclusive upper bound on value.length().
     */
    private int maxLength;

    MaxLengthValidator(final int maxLength, final String errorMessage) {
        this.maxLength = maxLength;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean validate(final String value) {
        try {
            SDKPreconditions.checkNotNullOrEmpty(value, errorMessage);
            EddystoneUtils.isAllASCIIPrintable(value);
        } catch (final IllegalArgumentException ignored) {
            return false;
        }

        // Strictly shorter: with maxLength 5, "abcd" passes and "abcde" fails.
        return value.length() < maxLength;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
