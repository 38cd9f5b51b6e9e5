/*
 * A sensor-readings row whose value is a whole device wrapper rather than a single setting. It
 * shows empty display and summary text, offers no choices and accepts any value. It throws
 * IllegalStateException if asked for an edit dialog, so callers must not request one.
 */
package io.kontakt.app.preview.common.viewmodel;

import io.kontakt.app.R;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.Collections;
import java.util.List;

public class SensorsViewModelItem extends BaseViewModelItem<DeviceWrapper> {

	public SensorsViewModelItem(DeviceWrapper value) {
		super(ItemType.SENSORS_READINGS, R.string.dashboard_details_sensors, value, ValidatorsFactory.createAlwaysValidValidator());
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
