/*
 * Accepts a string only when it is non-null and, with surrounding whitespace trimmed, matches
 * Android's email address pattern; getErrorMessage returns one fixed message.
 */
package io.kontakt.app.preview.domain.validation;

import android.util.Patterns;

/** Checks if given string is a valid email address. */
final class EmailValidator implements TextValidator {

    private String errorMessage = "Incorrect email address";

    @Override
    public boolean validate(final String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
