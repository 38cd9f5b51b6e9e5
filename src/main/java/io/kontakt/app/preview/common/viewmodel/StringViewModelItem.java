/*
 * A free-text setting row that shows the current string as both its display text and its summary.
 * It edits the string in an EditDialogFragment, passing along whether the input is single-line.
 */
package io.kontakt.app.preview.common.viewmodel;

import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.EditDialogFragment;
import io.kontakt.app.preview.domain.validation.Validator;

public class StringViewModelItem extends BaseViewModelItem<String> {

	/**
	 * Fixed at construction and passed to every dialog this row creates.
	 */
	private final boolean singleLine;

	/**
	 * Defaults to single-line editing.
	 */
	public StringViewModelItem(ItemType type, int labelRes, String value, Validator<String> validator) {
		this(type, labelRes, value, validator, true);
	}

	public StringViewModelItem(ItemType type, int labelRes, String value, Validator<String> validator,
			boolean singleLine) {
		super(type, labelRes, value, validator);
		this.singleLine = singleLine;
	}

	@Override
	public String getDisplayText() {
		return getValue();
	}

	@Override
	public String getSummary() {
		return getValue();
	}

	@Override
	public BaseEditDialogFragment createEditDialog() {
		return EditDialogFragment.newInstance(this.singleLine);
	}
}
