/*
 * Looks up the four views that BeaconSettingsFragment needs by resource id, casts each to its
 * field type and stores it on the target, then routes taps on the apply button to onApplyClicked;
 * unbind nulls the same four fields so the fragment stops holding views after they are released.
 */
package io.kontakt.app.preview.beacon;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.preview.common.ui.DeviceHeaderView;

public class BeaconSettingsFragment$$ViewBinder<T extends BeaconSettingsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not present under source, and the quoted text
        // names the field or method in that failure message.
        view = (View) finder.findRequiredView(source, 2131689637, "field 'rootView'");
        target.rootView = (View) view;
        view = (View) finder.findRequiredView(source, 2131689851, "field 'applyConfiguration' and method 'onApplyClicked'");
        target.applyConfiguration = (Button) finder.castView(view, 2131689851, "field 'applyConfiguration'");
        // ButterKnife's DebouncingOnClickListener drops a second tap that arrives before the first
        // one is handled, so a double tap calls onApplyClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onApplyClicked();
            }
        });
        view = (View) finder.findRequiredView(source, 2131689856, "field 'updateFirmwareButton'");
        target.updateFirmwareButton = (Button) finder.castView(view, 2131689856, "field 'updateFirmwareButton'");
        view = (View) finder.findRequiredView(source, 2131689850, "field 'deviceHeader'");
        target.deviceHeader = (DeviceHeaderView) finder.castView(view, 2131689850, "field 'deviceHeader'");
    }

    @Override public void unbind(T target) {
        target.rootView = null;
        target.applyConfiguration = null;
        target.updateFirmwareButton = null;
        target.deviceHeader = null;
    }
}
