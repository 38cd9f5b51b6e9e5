/*
 * A row holding a list of RSSI integers for one of two calibration distances. It shows empty
 * display and summary text, returns no choices, accepts any value, and throws
 * IllegalStateException if asked for an edit dialog.
 */
package io.kontakt.app.preview.common.viewmodel;

import io.kontakt.app.R;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.Collections;
import java.util.List;

public class RssiViewModelItem extends BaseViewModelItem<List<Integer>> {

	/**
	 * Selects the distance. getValue returns 0 or 1, but the constructor uses the constant only to
	 * pick the ItemType and the label.
	 */
	public enum Type {

		RSSI_0M(0), RSSI_1M(1);

		private int value;

		Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public RssiViewModelItem(Type type, List<Integer> value) {
		// Any type other than RSSI_0M, including null, maps to the 1 m item type and label.
		super(type == Type.RSSI_0M ? ItemType.RSSI_0M : ItemType.RSSI_1M,
				type == Type.RSSI_0M ? R.string.dashboard_details_general_rssi_0m : R.string.dashboard_details_general_rssi_1m, value, ValidatorsFactory.createAlwaysValidValidator());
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
