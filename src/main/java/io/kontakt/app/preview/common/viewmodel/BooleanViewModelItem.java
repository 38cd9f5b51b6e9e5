/*
 * A true/false setting row whose display text and summary are the current value rendered by
 * String.valueOf, as "true" or "false". It offers no edit dialog: createEditDialog always throws
 * IllegalOperationException, so callers must not request one.
 */
package io.kontakt.app.preview.common.viewmodel;

import com.kontakt.sdk.android.ble.exception.IllegalOperationException;

import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.domain.validation.Validator;

public class BooleanViewModelItem extends BaseViewModelItem<Boolean> {

	public BooleanViewModelItem(ItemType type, int labelRes, Boolean value, Validator<Boolean> validator) {
		super(type, labelRes, value, validator);
	}

	@Override
	public String getDisplayText() {
		return String.valueOf(getValue());
	}

	@Override
	public String getSummary() {
		return getDisplayText();
	}

	@Override
	public BaseEditDialogFragment createEditDialog() {
		throw new IllegalOperationException("Boolean view model should not use dialog.");
	}
}
