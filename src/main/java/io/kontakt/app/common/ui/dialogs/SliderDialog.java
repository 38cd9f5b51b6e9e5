/*
 * Shows a dialog with a seek bar for choosing one integer, today only for the RSSI type, and
 * reports the chosen value to a listener when OK is pressed. newInstance packs the start value,
 * both bounds and the type into the fragment arguments. onCreate reads them back and, after
 * recreation, takes the value saved by onSaveInstanceState instead. setupSeekBar turns the start
 * value into a progress and toValue turns progress back into a value, so while the dialog is open
 * the seek bar's progress is the only live copy of the selection.
 */
package io.kontakt.app.common.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import io.kontakt.app.R;

public class SliderDialog extends AppCompatDialogFragment {

    /**
     * Amount the value changes per seek bar step; it divides the range when the bar's maximum is
     * set and multiplies the progress in toValue.
     */
    private static final int RSSI_STEP = 1;

    /**
     * Starting value only; it is replaced by the saved value on recreation but is not updated
     * while the user drags.
     */
    private int value;
    /**
     * Value shown at progress 0; toValue subtracts from it, so the shown value falls as the bar
     * moves right.
     */
    private int minValue;
    private int maxValue;
    private Type type;
    private ValueChangeListener valueChangeListener;
    private SeekBar seekBar;

    /**
     * The type goes in as a Serializable, which every enum constant is, so it survives in the
     * arguments when the fragment is recreated.
     */
    public static SliderDialog newInstance(int value, int minValue, int maxValue, Type type) {
        Bundle bundle = new Bundle();
        bundle.putInt("default_value", value);
        bundle.putInt("min_value", minValue);
        bundle.putInt("max_value", maxValue);
        bundle.putSerializable("type", type);
        SliderDialog fragment = new SliderDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        value = arguments.getInt("default_value");
        minValue = arguments.getInt("min_value");
        maxValue = arguments.getInt("max_value");
        type = (Type) arguments.getSerializable("type");
        // On recreation the last slider position wins over the value passed to newInstance.
        if (savedInstanceState != null) {
            value = savedInstanceState.getInt("saved_value_key");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the bar rather than the value field, because only the bar follows the user's
        // dragging.
        outState.putInt("saved_value_key", getSeekBarValue(seekBar));
    }

    /**
     * The listener is held only in this field, not in the arguments or saved state, so a recreated
     * fragment has none until it is set again.
     */
    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_slider, null);
        TextView valueView = (TextView) view.findViewById(R.id.value);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // Text and progress are set before the dialog is built, so the first frame already shows
        // the start value.
        setupSeekBar(valueView, seekBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener an OK press only closes the dialog, since AlertDialog buttons
                // dismiss it by default.
                if (valueChangeListener != null) {
                    int updatedValue = getSeekBarValue(seekBar);
                    switch (type) {
                        case RSSI:
                            valueChangeListener.onRssiChanged(updatedValue);
                            break;
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setView(view);
        // Stays 0 only for a type with no case below; RSSI, the single constant of Type, always
        // sets it.
        int title = 0;
        switch (type) {
            case RSSI:
                title = R.string.slider_title_rssi;
                break;
        }
        builder.setCustomTitle(createTitleView(title));
        return builder.create();
    }

    private TextView createTitleView(int titleRes) {
        TextView title = new TextView(getContext());
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.roboto);
        title.setText(titleRes);
        // Text size is in scaled pixels and the padding below in raw pixels, as these overloads
        // take them.
        title.setTextSize(18);
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_text));
        title.setPadding(15, 15, 15, 15);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTypeface(typeface, Typeface.BOLD);
        return title;
    }

    private int getSeekBarValue(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Any type but RSSI throws, so this call and the OK button work only for RSSI dialogs.
        if (type != Type.RSSI) {
            throw new IllegalArgumentException("Not supported type");
        }
        return toValue(progress);
    }

    private void setupSeekBar(final TextView valueView, SeekBar seekBar) {
        setRssiText(valueView, value);
        // With minValue -30, maxValue -100 and value -60, max is 70 and initProgress is 30, and
        // toValue(30) gives -30 - 30 = -60 again.
        int max = Math.abs(maxValue - minValue) / RSSI_STEP;
        int initProgress = Math.abs(value - minValue);
        seekBar.setMax(max);
        seekBar.setProgress(initProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags refresh the text; the start text is already set by setRssiText
                // at the top of setupSeekBar.
                if (fromUser) {
                    updateValueText(progress, valueView);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setRssiText(TextView textView, int value) {
        if (type == Type.RSSI) {
            // The number is passed as a format argument to the rssi_value string resource.
            textView.setText(getString(R.string.rssi_value, value));
        }
    }

    public enum Type {
        RSSI
    }

    private void updateValueText(int progress, TextView valueView) {
        if (type == Type.RSSI) {
            showValue(progress, valueView);
        }
    }

    private void showValue(int progress, TextView valueView) {
        int result = toValue(progress);
        setRssiText(valueView, result);
    }

    private int toValue(int progress) {
        // Maps progress back to a value: with minValue -30, progress 10 gives -40.
        return minValue - (progress * RSSI_STEP);
    }

    /**
     * Receives the chosen value when OK is pressed, with one method per Type constant.
     */
    public interface ValueChangeListener {

        void onRssiChanged(int value);
    }
}
