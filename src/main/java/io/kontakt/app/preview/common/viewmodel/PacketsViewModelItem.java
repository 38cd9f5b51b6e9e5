/*
 * A setting row for the collection of packet types a device broadcasts, using the packets label
 * and a validator that accepts any value. The display text joins the short names of the selected
 * types. The edit dialog and the list of offered choices both depend on the device model and name
 * kept at construction.
 */
package io.kontakt.app.preview.common.viewmodel;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.PacketType;

import io.kontakt.app.R;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.common.utils.PacketTypeUtils;
import io.kontakt.app.preview.common.ui.BaseEditDialogFragment;
import io.kontakt.app.preview.common.ui.PacketChoiceDialogFragment;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PacketsViewModelItem extends BaseViewModelItem<Collection<PacketType>> {

	private final Model model;
	private final String deviceName;

	public PacketsViewModelItem(Collection<PacketType> value, String deviceName, Model model) {
		super(ItemType.PACKETS, R.string.dashboard_details_general_packets, value, ValidatorsFactory.createAlwaysValidValidator());
		this.model = model;
		this.deviceName = deviceName;
		setEnabled(true);
	}

	@Override
	public String getDisplayText() {
		return PacketTypeUtils.joinShortNames(getValue());
	}

	@Override
	public String getSummary() {
		return getDisplayText();
	}

	@Override
	public BaseEditDialogFragment createEditDialog() {
		return PacketChoiceDialogFragment.newInstance(this.model, this.deviceName);
	}

	/**
	 * Builds the picker choices: four base types always, then two more only for models that
	 * support power saving. Inside that branch, checks on the model and name can add up to three
	 * more, so the list holds between 4 and 9 entries.
	 */
	@Override
	public List<ChoiceAdapterItem> getChoices() {
		List<ChoiceAdapterItem> list = new ArrayList<>();
		list.add(ChoiceAdapterItem.of(PacketType.IBEACON.getShortName()));
		list.add(ChoiceAdapterItem.of(PacketType.EDDYSTONE_UID.getShortName()));
		list.add(ChoiceAdapterItem.of(PacketType.EDDYSTONE_URL.getShortName()));
		list.add(ChoiceAdapterItem.of(PacketType.EDDYSTONE_TLM.getShortName()));
		// Every later type sits under this check, so a model without power saving gets none of
		// them, even if the nested checks would pass.
		if (DeviceUtilsWrapper.supportsPowerSaving(this.model)) {
			list.add(ChoiceAdapterItem.of(PacketType.EDDYSTONE_EID.getShortName()));
			list.add(ChoiceAdapterItem.of(PacketType.EDDYSTONE_ETLM.getShortName()));
			if (DeviceUtilsWrapper.supportsRtc(this.model, this.deviceName)) {
				list.add(ChoiceAdapterItem.of(PacketType.KONTAKT.getShortName()));
			}
			if (DeviceUtilsWrapper.canTransmitTelemetry(this.model, this.deviceName)) {
				list.add(ChoiceAdapterItem.of(PacketType.KONTAKT_TLM.getShortName()));
			}
			if (DeviceUtilsWrapper.isRtcModel(this.model)) {
				list.add(ChoiceAdapterItem.of(PacketType.BUTTON_IBEACON.getShortName()));
			}
		}
		return list;
	}
}
