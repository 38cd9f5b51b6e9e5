/*
 * A power-saving setting row that accepts any value, shows empty text for both its display and its
 * summary, and returns no choices here. Editing goes through a PowerSavingChoiceDialogFragment
 * created without arguments, so the row passes none of its own state to the dialog.
 */
package io.kontakt.app.preview.common.viewmodel;

import com.kontakt.sdk.android.common.model.PowerSaving;

import io.kontakt.app.R;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.PowerSavingChoiceDialogFragment;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.Collections;
import java.util.List;

public class PowerSavingProViewModelItem extends BaseViewModelItem<PowerSaving> {

	public PowerSavingProViewModelItem(PowerSaving value) {
		super(ItemType.POWER_SAVING_PRO, R.string.dashboard_details_general_power_saving_pro, value, ValidatorsFactory.createAlwaysValidValidator());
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
		return PowerSavingChoiceDialogFragment.newInstance();
	}

	@Override
	public List<ChoiceAdapterItem> getChoices() {
		return Collections.emptyList();
	}
}
