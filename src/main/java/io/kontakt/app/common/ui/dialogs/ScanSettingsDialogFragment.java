/*
 * Lets the user edit scan settings (advertising profiles, device range, minimum RSSI and sort
 * order) in an AlertDialog and save them. createDialog builds the dialog and binds the views.
 * onActivityCreated then injects ApplicationSettings, attaches listeners, loads the settings and
 * pushes them into the views, in that order, since each step needs the one before. Listeners write
 * edits straight into the working settings object, which onSaveInstanceState keeps across
 * recreation. Pressing OK saves, notifies the listener and logs an event only when the edits
 * differ from the stored settings and a listener is set.
 */
package io.kontakt.app.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.R;
import io.kontakt.app.answers.event.ScanSettingsChangedEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.ui.views.material.CaptionedSwitch;
import io.kontakt.app.common.ui.views.material.MaterialRadioGroup;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.settings.ScanSettings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ScanSettingsDialogFragment extends BaseDialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Filled by KontaktInjector in onActivityCreated and null before that, so nothing that reads
     * settings may run earlier.
     */
    @Inject
    ApplicationSettings applicationSettings;

    /**
     * Reloaded from applicationSettings on every onActivityCreated and used only as the baseline
     * for hasChanges.
     */
    ScanSettings originalSettings;

    /**
     * The working object every listener edits. It comes from the store on first creation and from
     * saved state after recreation.
     */
    ScanSettings settings;

    @Bind(R.id.switch_eddystone)
    CaptionedSwitch eddystoneSwitch;

    @Bind(R.id.switch_ibeacon)
    CaptionedSwitch iBeaconSwitch;

    @Bind(R.id.switch_secure_profile)
    CaptionedSwitch secureProfileSwitch;

    @Bind(R.id.scan_range_group)
    MaterialRadioGroup scanRangeGroup;

    @Bind(R.id.button_scan_my)
    RadioButton myDevicesButton;

    @Bind(R.id.button_scan_all)
    RadioButton allDevicesButton;

    @Bind(R.id.sort_spinner)
    Spinner sortSpinner;

    @Bind(R.id.rssi_slider)
    AppCompatSeekBar rssiSlider;

    @Bind(R.id.rssi_value)
    TextView rssiValue;

    /**
     * Without it, OK never saves: onClick falls through to dismiss.
     */
    private OnScanSettingsSavedListener savedListener;

    public interface OnScanSettingsSavedListener {

        void onScanSettingsSaved();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // In the DialogFragment lifecycle this runs before onActivityCreated, so the views are
        // bound before bindListeners and refreshViews use them.
        return createDialog(savedInstanceState);
    }

    public static ScanSettingsDialogFragment newInstance() {
        ScanSettingsDialogFragment fragment = new ScanSettingsDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AppCompatDialog createDialog(Bundle savedInstanceState) {
        Context context = getActivity();

        View contentView = View.inflate(getContext(), R.layout.content_settings_scan, null);
        // Fills the @Bind fields, so every step that touches a view, starting with applyTypeface,
        // must come after this call.
        ButterKnife.bind(this, contentView);

        applyTypeface(context);

        // Both buttons report to this fragment's onClick, which tells them apart by the button
        // index it receives.
        return new AlertDialog.Builder(context, getTheme())
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .setView(contentView)
                .create();
    }

    private void applyTypeface(Context context) {
        // Loads the font resource R.font.roboto and applies it to the two range radio buttons
        // only.
        Typeface regular = ResourcesCompat.getFont(context, R.font.roboto);
        myDevicesButton.setTypeface(regular);
        allDevicesButton.setTypeface(regular);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Hides the window title. The cast holds because createDialog returns the support
        // AlertDialog, which is an AppCompatDialog.
        super.setupDialog(dialog, style);
        ((AppCompatDialog) dialog).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE. Saving happens only for OK with changed settings
        // and a listener set; cancel, unchanged settings or a missing listener all dismiss without
        // saving. Example: OK after moving RSSI from -70 to -80 with a listener set saves,
        // notifies and logs.
        if (i == -1 && hasChanges() && savedListener != null) {
            saveSettings();
            savedListener.onScanSettingsSaved();
            logSettingsChanged();
        } else {
            dialogInterface.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come first because loadScanSettings reads applicationSettings. Settings
        // must be loaded before setupSortSpinner and refreshViews read them.
        KontaktInjector.getComponent().inject(this);
        bindListeners();
        loadScanSettings(savedInstanceState);
        setupSortSpinner();
        refreshViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the unsaved edits so a recreated dialog shows them instead of the stored values.
        // hasChanges still compares them against freshly loaded stored settings.
        outState.putParcelable("state_scan_settings", settings);
    }

    public void setOnScanSettingsSavedListener(OnScanSettingsSavedListener onScanSettingsSavedListener) {
        this.savedListener = onScanSettingsSavedListener;
    }

    public void refreshViews() {
        // Maps the RSSI threshold to slider progress as -(rssi + 10), the inverse of
        // RssiSliderChangeListener. For example, -70 dBm gives progress 60, and progress 60 reads
        // back as -70.
        final int ttl = settings.getRssi();

        rssiSlider.setProgress(-(ttl + 10));
        rssiValue.setText(String.format("> %d dBm", ttl));

        // Each switch mirrors whether its profile is in settings. The range buttons are checked by
        // equality, so a range that is neither MINE nor ALL leaves both unchecked.
        eddystoneSwitch.setChecked(settings.isProfileEnabled(DeviceProfile.EDDYSTONE));
        iBeaconSwitch.setChecked(settings.isProfileEnabled(DeviceProfile.IBEACON));
        secureProfileSwitch.setChecked(settings.isProfileEnabled(DeviceProfile.KONTAKT_SECURE));

        ScanSettings.ScanRange range = settings.getScanRange();
        myDevicesButton.setChecked(range == ScanSettings.ScanRange.MINE);
        allDevicesButton.setChecked(range == ScanSettings.ScanRange.ALL);
    }

    private void loadScanSettings(Bundle savedInstanceState) {
        // The baseline always comes from the store, even after recreation, so edits restored from
        // saved state still count as changes.
        originalSettings = applicationSettings.getScanSettings();

        if (savedInstanceState == null) {
            settings = applicationSettings.getScanSettings();
        } else {
            // Reads back the parcel that onSaveInstanceState wrote under the same key.
            settings = savedInstanceState.getParcelable("state_scan_settings");
        }
    }

    private void bindListeners() {
        RssiSliderChangeListener rssiSliderChangeListener = new RssiSliderChangeListener();
        InternalProfileChangeListener profileChangeListener = new InternalProfileChangeListener();
        InternalScanRangeListener scanRangeListener = new InternalScanRangeListener();

        // One listener instance serves all three switches and tells them apart by view id.
        scanRangeGroup.setOnCheckedChangeListener(scanRangeListener);
        iBeaconSwitch.setOnCheckedChangeListener(profileChangeListener);
        eddystoneSwitch.setOnCheckedChangeListener(profileChangeListener);
        secureProfileSwitch.setOnCheckedChangeListener(profileChangeListener);

        rssiSlider.setOnSeekBarChangeListener(rssiSliderChangeListener);
    }

    private boolean hasChanges() {
        // Relies on ScanSettings.equals, and is true when the edited settings are not equal to the
        // baseline.
        return !originalSettings.equals(settings);
    }

    private void saveSettings() {
        applicationSettings.saveScanSettings(settings);
    }

    /**
     * Keeps at least one profile: if the profile set has become empty, it checks the given switch
     * and adds its profile. Example: with only Eddystone on, turning it off empties the set, so
     * iBeacon is switched on and added.
     */
    void ensureProfile(CaptionedSwitch captionedSwitch, DeviceProfile deviceProfile) {
        if (settings.getDeviceProfiles().isEmpty()) {
            captionedSwitch.setChecked(true);
            settings.addDeviceProfile(deviceProfile);
        }
    }

    private void setupSortSpinner() {
        // The order of this list fixes the spinner positions: DISABLED is position 0 and
        // PENDING_CONFIG_ASC is position 7.
        final List<SpinnerSortItem> items = new ArrayList<>();
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.DISABLED, getString(R.string.disabled)));
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.RSSI_ASC, getString(R.string.rssi_asc)));
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.RSSI_DESC, getString(R.string.rssi_desc)));
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.BATTERY_ASC, getString(R.string.battery_asc)));
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.BATTERY_DESC, getString(R.string.battery_desc)));
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.NAME_ASC, getString(R.string.name_asc)));
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.NAME_DESC, getString(R.string.name_desc)));
        items.add(SpinnerSortItem.create(ScanSettings.SortOrder.PENDING_CONFIG_ASC, getString(R.string.pending_configuration_asc)));

        ScanSettings.SortOrder savedOrder = settings.getSortOrder();

        SortSpinnerAdapter adapter = new SortSpinnerAdapter(getActivity(), items);
        sortSpinner.setAdapter(adapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the items list above, so the selected row's order is written
                // into settings.
                ScanSettings.SortOrder sortOrder = items.get(position).sortOrder;
                settings.setSortOrder(sortOrder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Moves the spinner to the saved order's position. An order missing from the list falls
        // back to position 0, DISABLED.
        adapter.selectSortOrder(savedOrder);
        adapter.notifyDataSetChanged();
    }

    private void logSettingsChanged() {
        AnswersLogger.logCustomEvent(new ScanSettingsChangedEvent());
    }

    private static class SpinnerSortItem {

        private final ScanSettings.SortOrder sortOrder;

        private final String label;

        public static SpinnerSortItem create(ScanSettings.SortOrder sortOrder, String label) {
            return new SpinnerSortItem(sortOrder, label);
        }

        public SpinnerSortItem(ScanSettings.SortOrder sortOrder, String label) {
            this.sortOrder = sortOrder;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final class RssiSliderChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Inverse of the mapping in refreshViews: progress 0 gives -10 dBm and each step
            // lowers it by 1, so progress 60 gives -70. fromUser is ignored, so programmatic
            // changes also update settings and the label.
            int rssi = -(progress + 10);
            settings.setRssi(rssi);
            rssiValue.setText(String.format("> %d dBm", rssi));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Empty.
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Empty.
        }
    }

    private final class InternalScanRangeListener implements MaterialRadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(MaterialRadioGroup group, @IdRes int checked) {
            // Any other checked id leaves the range unchanged.
            if (R.id.button_scan_my == checked) {
                settings.setScanRange(ScanSettings.ScanRange.MINE);
            } else if (R.id.button_scan_all == checked) {
                settings.setScanRange(ScanSettings.ScanRange.ALL);
            }
        }
    }

    private final class InternalProfileChangeListener implements CaptionedSwitch.OnCheckedChangeListener {

        @Override
        public void onSwitchCheckedChanged(CaptionedSwitch captionedSwitch, boolean checked) {

            // Switches are matched by view id, so the three need distinct ids. After each change
            // ensureProfile keeps a profile on: Eddystone falls back to iBeacon, and iBeacon falls
            // back to Eddystone.
            if (captionedSwitch.getId() == eddystoneSwitch.getId()) {
                if (checked) {
                    settings.addDeviceProfile(DeviceProfile.EDDYSTONE);
                } else {
                    settings.removeDeviceProfile(DeviceProfile.EDDYSTONE);
                }
                ensureProfile(iBeaconSwitch, DeviceProfile.IBEACON);

            } else if (captionedSwitch.getId() == iBeaconSwitch.getId()) {
                if (checked) {
                    settings.addDeviceProfile(DeviceProfile.IBEACON);
                } else {
                    settings.removeDeviceProfile(DeviceProfile.IBEACON);
                }
                ensureProfile(eddystoneSwitch, DeviceProfile.EDDYSTONE);
            } else if (captionedSwitch.getId() == secureProfileSwitch.getId()) {
                if (checked) {
                    settings.addDeviceProfile(DeviceProfile.KONTAKT_SECURE);
                } else {
                    settings.removeDeviceProfile(DeviceProfile.KONTAKT_SECURE);
                }
                // Turning Secure off when it is the last profile switches it straight back on.
                ensureProfile(secureProfileSwitch, DeviceProfile.KONTAKT_SECURE);
            }
        }
    }

    private final class SortSpinnerAdapter extends ArrayAdapter<SpinnerSortItem> {

        /**
         * The same list passed to super, so positions here match getItem positions.
         */
        private List<SpinnerSortItem> items;

        public SortSpinnerAdapter(
                Context context,
                List<SpinnerSortItem> items) {
            super(context, R.layout.item_sort_list_dropdown, items);
            this.items = items;
            setDropDownViewResource(R.layout.item_sort_list_dropdown);
        }

        public void selectSortOrder(ScanSettings.SortOrder sortOrderToSelect) {
            // Defaults to 0. The loop scans every item and keeps the last match, which is the only
            // one while orders in the list are unique.
            int positionToSelect = 0;
            for (int i = 0; i < items.size(); i++) {
                SpinnerSortItem item = items.get(i);
                if (item.sortOrder == sortOrderToSelect) {
                    positionToSelect = i;
                }
            }
            // Selects on the fragment's sortSpinner rather than on any spinner the adapter is
            // attached to.
            sortSpinner.setSelection(positionToSelect);
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView. getView below reuses
            // rows instead.
            final View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_sort_list_dropdown, parent, false);
            final TextView title = (TextView) itemView.findViewById(R.id.title);
            final SpinnerSortItem item = getItem(position);
            title.setText(item.label);
            return itemView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its ViewHolder in the tag, so the title lookup runs once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sort_list_dropdown, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            SpinnerSortItem item = getItem(position);
            holder.title.setText(item.label);
            return convertView;
        }
    }

    static class ViewHolder {

        @Bind(R.id.title)
        TextView title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
