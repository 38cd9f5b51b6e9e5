package io.kontakt.app.preview.domain.validation;

/** Validates given text. */
public interface TextValidator extends Validator<String> {
}
