/*
 * Parses the text as a decimal int and accepts it only within the inclusive range from minInterval
 * to 10240.
 */
package io.kontakt.app.preview.domain.validation;

/** Checks if interval value is in the range [minInterval, {@value #MAX_INTERVAL}]. */
final class IntervalValidator implements TextValidator {

    private static final int MAX_INTERVAL = 10240;

    private int minInterval;

    public IntervalValidator(final int minInterval) {
        this.minInterval = minInterval;
    }

    @Override
    public boolean validate(final String value) {
        // Null, empty and unparsable text return false instead of throwing.
        if (value == null || value.isEmpty()) {
            return false;
        }
        Integer numericValue;
        try {
            numericValue = Integer.parseInt(value);
        } catch (NumberFormatException exc) {
            return false;
        }
        // With minInterval 100, "100" and "10240" pass while "10241" fails.
        return numericValue >= minInterval && numericValue <= MAX_INTERVAL;
    }

    @Override
    public String getErrorMessage() {
        return "Interval must be in range [20, " + MAX_INTERVAL + "]";
    }
}
