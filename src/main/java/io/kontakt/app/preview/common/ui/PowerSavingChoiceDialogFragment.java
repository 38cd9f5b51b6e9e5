/*
 * Edits the light sensor part of a PowerSaving value in a dialog. A switch turns LIGHT_SENSOR on
 * or off, and a seek bar picks the threshold in steps of 10. setItemAndEditable must supply the
 * current value before onActivityCreated, which copies it into the controls and only then attaches
 * the seek bar listener. On OK, buildPowerSaving makes a new PowerSaving from the controls, sets
 * it on the item and notifies changeCallback. Cancel writes nothing.
 */
package io.kontakt.app.preview.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kontakt.sdk.android.common.model.PowerSaving;
import com.kontakt.sdk.android.common.model.PowerSavingFeature;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.views.entry.KontaktSwitch;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.PowerSavingProViewModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Power saving choice dialog
 */
public class PowerSavingChoiceDialogFragment extends BaseEditDialogFragment implements DialogInterface.OnClickListener {

    @Bind(R.id.power_saving_dialog_title)
    TextView title;

    @Bind(R.id.brightness_switch)
    KontaktSwitch brightnessSwitch;

    @Bind(R.id.brightness_seekbar)
    AppCompatSeekBar brightnessSeekbar;

    @Bind(R.id.brightness_seekbar_caption)
    TextView brightnessSeekbarCaption;

    /**
     * Current value taken from the item. It is only read, never changed, so cancelling needs no
     * undo.
     */
    private PowerSaving powerSaving;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    public static PowerSavingChoiceDialogFragment newInstance() {
        Bundle args = new Bundle();

        PowerSavingChoiceDialogFragment fragment = new PowerSavingChoiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        View layout = View.inflate(getContext(), R.layout.dialog_power_saving, null);
        ButterKnife.bind(this, layout);

        title.setText(R.string.power_saving_title);
        return new AlertDialog.Builder(getContext(), getTheme())
                .setPositiveButton(R.string.button_ok, this)
                .setNegativeButton(R.string.button_cancel, this)
                .setView(layout)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindCurrentValues();
        // Attached after bindCurrentValues so the setProgress calls there do not trigger it. Those
        // calls set the caption themselves.
        brightnessSeekbar.setOnSeekBarChangeListener(createSeekBarListener());
    }

    @Override
    public void setItemAndEditable(BaseViewModelItem<?> baseViewModelItem, boolean editable) {
        super.setItemAndEditable(baseViewModelItem, editable);

        this.powerSaving = (PowerSaving) baseViewModelItem.getValue();
    }

    private void bindCurrentValues() {
        // Defaults for when the sensor is off: progress 4 matches the caption 50, since the
        // threshold is 10 + progress * 10.
        brightnessSeekbarCaption.setText(getString(R.string.caption_brightness, 50));
        brightnessSeekbar.setProgress(4);

        List<PowerSavingFeature> currentFeatures = powerSaving.getFeatures();
        // A null feature list counts as the sensor being off. In that case the controls keep the
        // visibility the layout gives them.
        if (currentFeatures != null && currentFeatures.contains(PowerSavingFeature.LIGHT_SENSOR)) {
            brightnessSwitch.setChecked(true);
            setBrightnessControlsVisible(true);

            int currentLightSensorThreshold = powerSaving.getLightSensorThreshold();
            // Inverse of 10 + progress * 10, using integer division. 50 gives 4, and 55 also gives
            // 4, which maps back to 50 when saved.
            brightnessSeekbar.setProgress((currentLightSensorThreshold - 10) / 10);
            brightnessSeekbarCaption.setText(getString(R.string.caption_brightness, currentLightSensorThreshold));
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.brightness_switch)
    public void onLightSensorSwitched(KontaktSwitch brightnessSwitch) {
        // Shows or hides the seek bar and caption to match the switch. The stored value is decided
        // only on OK.
        setBrightnessControlsVisible(brightnessSwitch.isChecked());
    }

    private void setBrightnessControlsVisible(boolean visible) {
        brightnessSeekbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        brightnessSeekbarCaption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 0 shows 10, and progress 4 shows 50.
                brightnessSeekbarCaption.setText(getString(R.string.caption_brightness, 10 + progress * 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                //noinspection unchecked
                ((PowerSavingProViewModelItem) item).setValue(buildPowerSaving());
                changeCallback.onChanged();
                break;
        }
    }

    private PowerSaving buildPowerSaving() {
        PowerSaving.Builder builder = new PowerSaving.Builder();

        // Works on a new list so the old value's list is not modified. Every feature other than
        // LIGHT_SENSOR carries over unchanged.
        List<PowerSavingFeature> features = new ArrayList<>();
        List<PowerSavingFeature> psFeatures = powerSaving.getFeatures();
        if (psFeatures != null) {
            features.addAll(psFeatures);
        }

        if (brightnessSwitch.isChecked()) {
            // The contains check stops LIGHT_SENSOR from appearing twice when it was already on.
            if (!features.contains(PowerSavingFeature.LIGHT_SENSOR)) {
                features.add(PowerSavingFeature.LIGHT_SENSOR);
            }

            // The threshold is set only while the sensor is on. Apart from the feature list, the
            // builder takes nothing from the old value.
            builder.lightSensorThreshold(10 + brightnessSeekbar.getProgress() * 10);
        } else {
            features.remove(PowerSavingFeature.LIGHT_SENSOR);
        }

        builder.features(features);
        return builder.build();
    }

    @Override
    public void onDestroyView() {
        // Drops the view references before the base class destroys the view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
