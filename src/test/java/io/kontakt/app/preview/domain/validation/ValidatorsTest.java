/*
 * Checks the text validators built by ValidatorsFactory on boundary, non-numeric, empty and null
 * input: range bounds are inclusive, an interval minimum of 20 accepts 20 through 10240, and the
 * alias validator accepts an empty string but rejects null and 1024 characters.
 */
package io.kontakt.app.preview.domain.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorsTest {

    @Test
    public void rangeAndIntervalBoundsAreInclusiveAndRejectNonNumbers() {
        TextValidator range = ValidatorsFactory.createRangeValidator(-100, 4);
        assertTrue(range.validate("-100"));
        assertTrue(range.validate("4"));
        assertFalse(range.validate("5"));
        assertFalse(range.validate("abc"));
        assertFalse(range.validate(null));

        TextValidator interval = ValidatorsFactory.createIntervalValidator(20);
        assertTrue(interval.validate("20"));
        assertTrue(interval.validate("10240"));
        assertFalse(interval.validate("19"));
        assertFalse(interval.validate("10241"));
        assertFalse(interval.validate(""));
    }

    @Test
    public void aliasRejectsNullAndTooLongValues() {
        TextValidator alias = ValidatorsFactory.createAliasValidator();
        assertTrue(alias.validate(""));
        assertFalse(alias.validate(null));
        // 1024 'a' characters, made by replacing the NULs of a new char array.
        assertFalse(alias.validate(new String(new char[1024]).replace('\0', 'a')));
    }
}
