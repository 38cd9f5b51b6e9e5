/*
 * A text setting row that always reports itself disabled, whatever setEnabled was given. Its
 * display text and summary are both the current string. Its dialog is an EditDialogFragment
 * created with true, the same flag StringViewModelItem passes for single-line editing.
 */
package io.kontakt.app.preview.common.viewmodel;

import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.EditDialogFragment;
import io.kontakt.app.preview.domain.validation.Validator;

public class DisabledStringViewModelItem extends BaseViewModelItem<String> {

	public DisabledStringViewModelItem(ItemType type, int labelRes, String value, Validator<String> validator) {
		super(type, labelRes, value, validator);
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
		return EditDialogFragment.newInstance(true);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
