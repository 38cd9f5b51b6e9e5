/*
 * Checks that a string is non-empty, hex only and exactly expectedLength characters, in that
 * order, setting errorMessage for the first check that fails.
 */
package io.kontakt.app.preview.domain.validation;

import com.kontakt.sdk.android.common.util.EddystoneUtils;

/** Checks if given string is a valid hex string. */
final class HexValidator implements TextValidator {

    private String errorMessage = "Input is not hex string";
    /**
     * Compared to value.length(), so it counts hex digits, two per byte.
     */
    private int expectedLength;

    HexValidator(final int expectedLength) {
        this.expectedLength = expectedLength;
    }

    @Override
    public boolean validate(final String value) {
        boolean isValid = false;
        // errorMessage keeps the last failure; a valid result leaves it unchanged.
        if (value == null || value.isEmpty()) {
            errorMessage = "Null or empty hex string";
        } else if (!EddystoneUtils.isStringOnlyHex(value)) {
            errorMessage = "Input is not hex string";
        } else if (expectedLength != value.length()) {
            errorMessage = "Hexed string must be " + expectedLength + " characters long";
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
