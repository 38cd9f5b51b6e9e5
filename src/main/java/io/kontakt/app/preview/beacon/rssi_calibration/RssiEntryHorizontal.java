/*
 * A horizontal row pairing a tx power label with an editable RSSI value. bindTxPower fills the row
 * and starts reporting each text change to the OnChangeListener; the listener then calls
 * hasValidValue, recolors the row with setNormalColors or setErrorColors, and reads the number
 * through getValue.
 */
package io.kontakt.app.preview.beacon.rssi_calibration;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zendesk.sdk.ui.TextWatcherAdapter;

import io.kontakt.app.R;
import io.kontakt.app.preview.beacon.model.TxPowerValue;

public class RssiEntryHorizontal extends LinearLayout {

    @Bind(R.id.keyText)
    TextView keyText;

    @Bind(R.id.valueText)
    EditText valueText;

    /**
     * The text set at bind time; hasValidValue compares against it, so bindTxPower must run before
     * any validity check.
     */
    private String originalValue;

    private OnChangeListener changeListener;

    public interface OnChangeListener {

        void onValueChanged();
    }

    public RssiEntryHorizontal(Context context) {
        super(context);
        init(context);
    }

    /**
     * The layout is inflated into this view itself, which is why ButterKnife.bind(this, this)
     * finds keyText and valueText among its own children.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_rssi_entry_horizontal, this);
        ButterKnife.bind(this, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void bindTxPower(int txPower, int rssiValue) {
        originalValue = String.valueOf(rssiValue);

        keyText.setText(String.valueOf(TxPowerValue.fromValue(txPower).getDisplayValue()));
        valueText.setText(originalValue);

        // The watcher is added after setText, so filling in the initial value does not notify the
        // listener; only later edits do.
        valueText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Throws NumberFormatException for text that is not an integer, so it should only be called
     * while hasValidValue is true.
     */
    public int getValue() {
        return Integer.parseInt(valueText.getText().toString());
    }

    public boolean hasValidValue() {
        String newValue = valueText.getText().toString();
        boolean isValid = true;

        // An unchanged value is always accepted; edited ones must lie within -127..0
        if(!originalValue.equalsIgnoreCase(newValue)) {
            // Empty text and a lone minus sign, typed on the way to a negative number, are
            // rejected before parsing. E.g. an original "-59" edited to "-140" fails the range
            // check, while retyping "-59" is accepted unchanged.
            if (newValue.isEmpty() || "-".equalsIgnoreCase(newValue)) {
                isValid = false;
            } else {
                int value = Integer.parseInt(newValue);
                if (value < -127 || value > 0) {
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    public void setNormalColors() {
        keyText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        valueText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
    }

    public void setErrorColors() {
        int color = ContextCompat.getColor(getContext(), R.color.red);
        keyText.setTextColor(color);
        valueText.setTextColor(color);
    }

    private void notifyChanged() {
        if(changeListener != null) {
            changeListener.onValueChanged();
        }
    }
}
