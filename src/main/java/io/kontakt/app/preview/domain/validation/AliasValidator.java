package io.kontakt.app.preview.domain.validation;

/** Checks if given value is a valid alias. */
final class AliasValidator implements TextValidator {

    private String errorMessage = "Incorrect Alias";

    @Override
    public boolean validate(final String value) {
        // Null fails; empty or blank passes. A trimmed length of 1023 passes and 1024 fails.
        return value != null && value.trim().length() < 1024;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
