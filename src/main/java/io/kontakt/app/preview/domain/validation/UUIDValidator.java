package io.kontakt.app.preview.domain.validation;

import java.util.regex.Pattern;

/** Checks if given string is a UUID in its 8-4-4-4-12 hex form, such as a proximity UUID. */
final class UUIDValidator implements TextValidator {

    private static final Pattern UUID_PATTERN =
            Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    private String errorMessage = "Incorrect UUID";

    @Override
    public boolean validate(final String value) {
        // Nothing is trimmed here, so a leading space, braces or missing hyphens fail. Both hex
        // cases pass, and null fails.
        return value != null && UUID_PATTERN.matcher(value).matches();
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
