/*
 * Binds RssiEntryHorizontal's keyText label and valueText input to views in its layout by ID,
 * failing if either view is missing and checking each view's type, and sets both fields back to
 * null on unbind.
 */
package io.kontakt.app.preview.beacon.rssi_calibration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class RssiEntryHorizontal$$ViewBinder<T extends io.kontakt.app.preview.beacon.rssi_calibration.RssiEntryHorizontal>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.keyText = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.keyText, "field 'keyText'"),
                R.id.keyText, "field 'keyText'");

        target.valueText = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.valueText, "field 'valueText'"),
                R.id.valueText, "field 'valueText'");
    }

    @Override
    public void unbind(T target) {
        target.keyText = null;
        target.valueText = null;
    }
}
