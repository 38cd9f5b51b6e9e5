/*
 * Lets the user choose which packet types a beacon transmits, using one checkbox per type over a
 * PacketsViewModelItem. setItemAndEditable must run before onActivityCreated: it loads the allowed
 * types from the item's choices and the current selection from its value. onCreateDialog inflates
 * and binds the layout. onActivityCreated then hides rows, ticks boxes and applies the edit-mode
 * and ETLM rules. Clicks keep selectedPackets in step and refuse an empty selection. Only OK
 * writes the set back to the item and notifies changeCallback.
 */
package io.kontakt.app.preview.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.PacketType;

import io.kontakt.app.R;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ChoiceAdapterItem;
import io.kontakt.app.preview.common.viewmodel.PacketsViewModelItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Transmitted packets selection dialog
 */
public class PacketChoiceDialogFragment extends BaseEditDialogFragment implements DialogInterface.OnClickListener {

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.ibeacon_checkbox)
    CheckBox iBeaconCheckbox;

    @Bind(R.id.uid_checkbox)
    CheckBox uidCheckbox;

    @Bind(R.id.url_checkbox)
    CheckBox urlCheckbox;

    @Bind(R.id.tlm_checkbox)
    CheckBox tlmCheckbox;

    @Bind(R.id.eid_checkbox)
    CheckBox eidCheckbox;

    @Bind(R.id.etlm_checkbox)
    CheckBox etlmCheckbox;

    @Bind(R.id.kontakt_checkbox)
    CheckBox kontaktCheckbox;

    @Bind(R.id.kontakt_tlm_checkbox)
    CheckBox kontaktTlmCheckbox;

    @Bind(R.id.button_ibeacon_checkbox)
    CheckBox buttonIBeaconCheckbox;

    @Bind(R.id.ibeacon_field)
    FrameLayout ibeaconField;

    @Bind(R.id.uid_field)
    FrameLayout uidField;

    @Bind(R.id.url_field)
    FrameLayout urlField;

    @Bind(R.id.tlm_field)
    FrameLayout tlmField;

    @Bind(R.id.eid_field)
    FrameLayout eidField;

    @Bind(R.id.etlm_field)
    FrameLayout etlmField;

    @Bind(R.id.kontakt_field)
    FrameLayout kontaktField;

    @Bind(R.id.kontakt_tlm_field)
    FrameLayout kontaktTlmField;

    @Bind(R.id.button_ibeacon_field)
    FrameLayout buttonIBeaconField;

    /**
     * Types named by the item's choices. Rows for every other type are hidden. Filled only in
     * setItemAndEditable.
     */
    private Set<PacketType> enabledPackets = new HashSet<>();
    /**
     * Working selection, edited by the handlers and handed to the item only on OK. Cancel leaves
     * the item's value as it was.
     */
    private Set<PacketType> selectedPackets = new HashSet<>();
    private Model deviceModel;
    private String deviceFirmware;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    /**
     * Model and firmware go into the arguments bundle so they survive fragment re-creation, and
     * onCreate reads them back. The item is not stored there and must be passed in through
     * setItemAndEditable.
     */
    public static PacketChoiceDialogFragment newInstance(Model deviceModel, String deviceFirmware) {
        Bundle args = new Bundle();
        args.putSerializable("device_model", deviceModel);
        args.putSerializable("device_firmware", deviceFirmware);

        PacketChoiceDialogFragment fragment = new PacketChoiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binding here makes the checkbox and row fields usable in onActivityCreated, which runs after
     * onCreateDialog. Both buttons report to onClick. The title set here may be replaced in
     * applyFirmwareRestrictions.
     */
    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        View layout = View.inflate(getContext(), R.layout.dialog_packet_choice, null);
        ButterKnife.bind(this, layout);

        title.setText(R.string.button_packet);
        return new AlertDialog.Builder(getContext(), getTheme())
                .setPositiveButton(R.string.button_ok, this)
                .setNegativeButton(R.string.button_cancel, this)
                .setView(layout)
                .create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceModel = (Model) getArguments().getSerializable("device_model");
        deviceFirmware = getArguments().getString("device_firmware");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters. First rows are hidden and boxes ticked from the loaded state. Then URL
        // and TLM may be dropped and a fallback chosen. ensureEidSelected runs last, so the final
        // selection holds EID whenever it holds ETLM.
        styleButtons();
        checkSelectedBoxes();
        applyFirmwareRestrictions();
        ensureEidSelected();
    }

    /**
     * Each handler maps one checkbox to one PacketType. The box has already toggled by the time
     * the handler is called, so isChecked gives the user's new choice.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.ibeacon_checkbox)
    public void onIBeaconCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.IBEACON);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.uid_checkbox)
    public void onUidCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.EDDYSTONE_UID);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.url_checkbox)
    public void onUrlCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.EDDYSTONE_URL);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tlm_checkbox)
    public void onTlmCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.EDDYSTONE_TLM);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.eid_checkbox)
    public void onEidCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.EDDYSTONE_EID);
        // Runs after the update, so unticking EID while ETLM is selected is undone: EID is put
        // back and its box ticked again.
        ensureEidSelected();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.etlm_checkbox)
    public void onEtlmCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.EDDYSTONE_ETLM);
        ensureEidSelected();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.kontakt_checkbox)
    public void onKontaktCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.KONTAKT);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.kontakt_tlm_checkbox)
    public void onKontaktTlmCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.KONTAKT_TLM);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_ibeacon_checkbox)
    public void onButtonIBeaconCheckboxClick(CheckBox checkBox) {
        updatePacketSelection(checkBox, PacketType.BUTTON_IBEACON);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button does anything. The cast expects the PacketsViewModelItem that
        // setItemAndEditable also required.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                //noinspection unchecked
                ((PacketsViewModelItem) item).setValue(selectedPackets);
                changeCallback.onChanged();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the view references before the base class tears down the view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void setItemAndEditable(BaseViewModelItem<?> baseViewModelItem, boolean editable) {
        super.setItemAndEditable(baseViewModelItem, editable);

        // Clearing both sets first means a second call replaces the previous item's state instead
        // of merging with it.
        enabledPackets.clear();

        List<ChoiceAdapterItem> choices = baseViewModelItem.getChoices();
        // With null choices, enabledPackets stays empty. styleButtons then hides every row, and
        // selectFirstAllowedPacket finds nothing.
        if (choices != null) {
            for (ChoiceAdapterItem chItem : choices) {
                enabledPackets.add(PacketType.fromShortName(chItem.getValue()));
            }
        }

        selectedPackets.clear();
        // Copies the item's current types into the working set. Any other item type throws
        // ClassCastException.
        selectedPackets.addAll(((PacketsViewModelItem) baseViewModelItem).getValue());
    }

    /**
     * Example: only IBEACON is selected and the user unticks it, which empties the set. If
     * supportsPowerSaving is true and supportsRtc false for this model and firmware, KONTAKT is
     * added and the IBEACON box stays unticked. Otherwise IBEACON is added back and its box
     * re-ticked, so the click has no effect.
     */
    private void updatePacketSelection(CheckBox checkBox, PacketType type) {
        if (checkBox.isChecked()) {
            selectedPackets.add(type);
        } else {
            selectedPackets.remove(type);
        }

        // at least one packet must stay selected
        if (isSelectionEmpty()) {
            if (DeviceUtilsWrapper.supportsPowerSaving(deviceModel) && !DeviceUtilsWrapper.supportsRtc(deviceModel, deviceFirmware)) {
                selectedPackets.add(PacketType.KONTAKT);
            } else {
                selectedPackets.add(type);
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Hides the row of each PacketType not in enabledPackets, and types without a row fall to
     * default. Rows are never shown here, so rows of enabled types keep the layout's visibility.
     */
    private void styleButtons() {
        for (PacketType packetType : PacketType.values()) {
            if (enabledPackets.contains(packetType)) continue;

            switch (packetType) {
                case IBEACON:
                    ibeaconField.setVisibility(View.GONE);
                    break;
                case EDDYSTONE_UID:
                    uidField.setVisibility(View.GONE);
                    break;
                case EDDYSTONE_URL:
                    urlField.setVisibility(View.GONE);
                    break;
                case EDDYSTONE_TLM:
                    tlmField.setVisibility(View.GONE);
                    break;
                case EDDYSTONE_EID:
                    eidField.setVisibility(View.GONE);
                    break;
                case EDDYSTONE_ETLM:
                    etlmField.setVisibility(View.GONE);
                    break;
                case KONTAKT:
                    kontaktField.setVisibility(View.GONE);
                    break;
                case KONTAKT_TLM:
                    kontaktTlmField.setVisibility(View.GONE);
                    break;
                case BUTTON_IBEACON:
                    buttonIBeaconField.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ticks the box of every selected type but never unticks one. Running it again after a type is
     * added only adds that tick.
     */
    private void checkSelectedBoxes() {
        for (PacketType packetType : PacketType.values()) {
            if (selectedPackets.contains(packetType)) {
                switch (packetType) {
                    case IBEACON:
                        iBeaconCheckbox.setChecked(true);
                        break;
                    case EDDYSTONE_UID:
                        uidCheckbox.setChecked(true);
                        break;
                    case EDDYSTONE_URL:
                        urlCheckbox.setChecked(true);
                        break;
                    case EDDYSTONE_TLM:
                        tlmCheckbox.setChecked(true);
                        break;
                    case EDDYSTONE_EID:
                        eidCheckbox.setChecked(true);
                        break;
                    case EDDYSTONE_ETLM:
                        etlmCheckbox.setChecked(true);
                        break;
                    case KONTAKT:
                        kontaktCheckbox.setChecked(true);
                        break;
                    case KONTAKT_TLM:
                        kontaktTlmCheckbox.setChecked(true);
                        break;
                    case BUTTON_IBEACON:
                        buttonIBeaconCheckbox.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean isSelectionEmpty() {
        return selectedPackets.isEmpty();
    }

    /**
     * Applies only when editable. URL and TLM are removed from the selection and their rows
     * hidden, so an edited value never contains them. Example: a selection of only EDDYSTONE_URL
     * becomes empty here and falls into the fallback below.
     */
    private void applyFirmwareRestrictions() {
        if (editable) {
            title.setText(R.string.packets_choice_title_editable);
            selectedPackets.remove(PacketType.EDDYSTONE_TLM);
            selectedPackets.remove(PacketType.EDDYSTONE_URL);
            urlField.setVisibility(View.GONE);
            tlmField.setVisibility(View.GONE);

            // at least one packet must stay selected
            if (isSelectionEmpty()) {
                if (DeviceUtilsWrapper.supportsPowerSaving(deviceModel) && !DeviceUtilsWrapper.supportsRtc(deviceModel, deviceFirmware)) {
                    selectedPackets.add(PacketType.KONTAKT);
                } else {
                    // At most one type is added, and checkSelectedBoxes runs again so its box
                    // shows ticked. The KONTAKT branch changes the set without touching any box.
                    selectFirstAllowedPacket();
                    checkSelectedBoxes();
                }
            }
        }
    }

    /**
     * Walks PacketType in declaration order and adds the first enabled type other than TLM and
     * URL. If only those two are enabled, or none are, nothing is added.
     */
    private void selectFirstAllowedPacket() {
        for (PacketType packetType : PacketType.values()) {
            if (enabledPackets.contains(packetType) && packetType != PacketType.EDDYSTONE_TLM
                    && packetType != PacketType.EDDYSTONE_URL) {
                selectedPackets.add(packetType);
                return;
            }
        }
    }

    // ETLM cannot be selected without EID
    private void ensureEidSelected() {
        // Only adds, never removes: ETLM without EID pulls EID in and ticks its box. Removing ETLM
        // leaves EID selected.
        if (selectedPackets.contains(PacketType.EDDYSTONE_ETLM)
                && !selectedPackets.contains(PacketType.EDDYSTONE_EID)) {
            selectedPackets.add(PacketType.EDDYSTONE_EID);
            eidCheckbox.setChecked(true);
        }
    }
}
