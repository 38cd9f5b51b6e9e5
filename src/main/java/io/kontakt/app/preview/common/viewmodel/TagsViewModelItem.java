/*
 * A tags row that starts with an empty string and accepts any value. It still shows empty display
 * and summary text, offers no choices and throws IllegalStateException if asked for an edit
 * dialog, so it cannot be edited through a dialog.
 */
package io.kontakt.app.preview.common.viewmodel;

import io.kontakt.app.R;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.Collections;
import java.util.List;

public class TagsViewModelItem extends BaseViewModelItem<String> {

	public TagsViewModelItem() {
		super(ItemType.TAGS, R.string.dashboard_details_tags, "", ValidatorsFactory.createAlwaysValidValidator());
	}

	@Override
	public String getDisplayText() {
		return "";
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public BaseEditDialogFragment createEditDialog() {
		throw new IllegalStateException("This item should not create dialog");
	}

	@Override
	public List<ChoiceAdapterItem> getChoices() {
		return Collections.emptyList();
	}
}
