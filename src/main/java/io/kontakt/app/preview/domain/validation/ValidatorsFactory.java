/*
 * Static factory for the package-private validators; each call builds a new instance, so
 * validators that keep their last errorMessage, such as EddystoneUrlValidator and HexValidator,
 * never share that state across separate calls.
 */
package io.kontakt.app.preview.domain.validation;

@SuppressWarnings("WeakerAccess")
public final class ValidatorsFactory {

    public static TextValidator createEmailValidator() {
        return new EmailValidator();
    }

    public static TextValidator createNonEmptyTextValidator(final String errorMessage, final boolean skipAsciiCheck) {
        return new NonEmptyTextValidator(errorMessage, skipAsciiCheck);
    }

    public static TextValidator createUuidValidator() {
        return new UUIDValidator();
    }

    /**
     * The resulting validator accepts lengths below maxLength only.
     */
    public static TextValidator createMaxLengthValidator(final int maxLength, final String errorMessage) {
        return new MaxLengthValidator(maxLength, errorMessage);
    }

    public static TextValidator createRangeValidator(final int minValue, final int maxValue) {
        return new RangeValidator(minValue, maxValue);
    }

    /**
     * minInterval is the inclusive lower bound; the upper one is fixed at 10240.
     */
    public static TextValidator createIntervalValidator(final int minInterval) {
        return new IntervalValidator(minInterval);
    }

    public static TextValidator createEddystoneUrlValidator() {
        return new EddystoneUrlValidator();
    }

    /**
     * expectedLength counts hex characters, not bytes.
     */
    public static TextValidator createHexValidator(final int expectedLength) {
        return new HexValidator(expectedLength);
    }

    public static TextValidator createAliasValidator() {
        return new AliasValidator();
    }

    /**
     * Accepts every value of any type, including null, and its getErrorMessage returns null.
     */
    public static <T> Validator<T> createAlwaysValidValidator() {
        return new Validator<T>() {

            @Override
            public String getErrorMessage() {
                return null;
            }

            @Override
            public boolean validate(final T value) {
                return true;
            }
        };
    }
}
