package io.kontakt.app.preview.domain.validation;

/** Checks if given string is in given range, expecting the given string to be a number string. */
final class RangeValidator implements TextValidator {

    private final int minValue;
    private final int maxValue;

    RangeValidator(final int minValue, final int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Both bounds are inclusive. For null, blank or non-numeric input, parseInt throws and this
     * returns false instead of propagating.
     */
    @Override
    public boolean validate(final String value) {
        try {
            final int number = Integer.parseInt(value);
            return number >= minValue && number <= maxValue;
        } catch (final NumberFormatException ignored) {
        }
        return false;
    }

    @Override
    public String getErrorMessage() {
        return "Value is not in range [" + minValue + ", " + maxValue + "]";
    }
}
