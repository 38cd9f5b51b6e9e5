/*
 * A device-profile setting row that shows the profile through String.valueOf and accepts any
 * value. It is edited by picking from a list in an EditChoiceDialogFragment, which is filled from
 * getChoices.
 */
package io.kontakt.app.preview.common.viewmodel;

import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.R;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.EditChoiceDialogFragment;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewModelItem extends BaseViewModelItem<DeviceProfile> {

	public ProfileViewModelItem(DeviceProfile value) {
		super(ItemType.PROFILE, R.string.dashboard_details_general_profiles, value, ValidatorsFactory.createAlwaysValidValidator());
		setEnabled(true);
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
		return EditChoiceDialogFragment.newInstance();
	}

	/**
	 * Offers exactly two choices, in this order, each labelled by its enum constant name: IBEACON,
	 * then EDDYSTONE.
	 */
	@Override
	public List<ChoiceAdapterItem> getChoices() {
		List<ChoiceAdapterItem> list = new ArrayList<>();
		list.add(ChoiceAdapterItem.of(DeviceProfile.IBEACON.name()));
		list.add(ChoiceAdapterItem.of(DeviceProfile.EDDYSTONE.name()));
		return list;
	}
}
