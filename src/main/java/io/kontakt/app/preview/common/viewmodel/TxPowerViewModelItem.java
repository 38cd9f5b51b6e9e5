/*
 * A transmit-power row that stores the power level as a numeric string. Its display text maps that
 * number through TxPowerValue to a display form, while its summary returns the raw number. The
 * choices offered in the EditChoiceDialogFragment depend on the device model given at
 * construction.
 */
package io.kontakt.app.preview.common.viewmodel;

import com.kontakt.sdk.android.common.model.Model;

import io.kontakt.app.R;
import io.kontakt.app.preview.beacon.model.TxPowerValue;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.EditChoiceDialogFragment;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.ArrayList;
import java.util.List;

public class TxPowerViewModelItem extends BaseViewModelItem<String> {

	private final Model model;

	public TxPowerViewModelItem(int value, Model model) {
		super(ItemType.TX_POWER, R.string.dashboard_details_general_tx_power, String.valueOf(value), ValidatorsFactory.createAlwaysValidValidator());
		this.model = model;
	}

	@Override
	public String getDisplayText() {
		// The value must parse as an int, or a NumberFormatException is thrown. For example, "3"
		// is looked up as TxPowerValue.fromValue(3).
		return TxPowerValue.fromValue(Integer.parseInt(getValue())).getDisplayValue();
	}

	@Override
	public String getSummary() {
		return getValue();
	}

	@Override
	public BaseEditDialogFragment createEditDialog() {
		return EditChoiceDialogFragment.newInstance();
	}

	@Override
	public List<ChoiceAdapterItem> getChoices() {
		List<ChoiceAdapterItem> list;
		// The eleven models listed first get levels 1 to 7, CARD_BEACON gets only levels 1 and 6,
		// and any other model gets levels 0 to 7. A null model throws here when it is switched on.
		switch (this.model) {
		case BEACON_PRO:
		case TAG_BEACON:
		case SMART_BEACON_3:
		case SMART_BEACON_3H:
		case HEAVY_DUTY_BEACON:
		case CARD_BEACON_2:
		case TOUGH_BEACON_2:
		case BRACELET_TAG:
		case BRACELET_TAG_2:
		case COIN_TAG:
		case UNIVERSAL_TAG:
			list = buildBeaconChoices();
			break;
		case CARD_BEACON:
			list = buildCardBeaconChoices();
			break;
		default:
			list = buildDefaultChoices();
			break;
		}
		return list;
	}

	/**
	 * Eight choices, for levels 0 through 7, each pairing a level's display value with its value
	 * text.
	 */
	private static List<ChoiceAdapterItem> buildDefaultChoices() {
		List<ChoiceAdapterItem> list = new ArrayList<>();
		for (int i = 0; i <= 7; i++) {
			TxPowerValue value = TxPowerValue.fromValue(i);
			list.add(ChoiceAdapterItem.of(value.getDisplayValue(), value.getValueText()));
		}
		return list;
	}

	private static List<ChoiceAdapterItem> buildCardBeaconChoices() {
		List<ChoiceAdapterItem> list = new ArrayList<>();
		list.add(ChoiceAdapterItem.of(TxPowerValue.POWER_1.getDisplayValue(), TxPowerValue.POWER_1.getValueText()));
		list.add(ChoiceAdapterItem.of(TxPowerValue.POWER_6.getDisplayValue(), TxPowerValue.POWER_6.getValueText()));
		return list;
	}

	/**
	 * The same as the default list but without level 0, so seven entries.
	 */
	private static List<ChoiceAdapterItem> buildBeaconChoices() {
		List<ChoiceAdapterItem> list = new ArrayList<>();
		for (int i = 1; i <= 7; i++) {
			TxPowerValue value = TxPowerValue.fromValue(i);
			list.add(ChoiceAdapterItem.of(value.getDisplayValue(), value.getValueText()));
		}
		return list;
	}
}
