package io.kontakt.app.preview.domain.validation;

import java.io.Serializable;

/**
 * Extends Serializable, so the fields of every implementation must be serializable too.
 */
public interface Validator<T> extends Serializable {

    /**
     * Validates given input.
     *
     * @param value value to validate
     * @return true if input is valid.
     */
    boolean validate(T value);

    String getErrorMessage();
}
