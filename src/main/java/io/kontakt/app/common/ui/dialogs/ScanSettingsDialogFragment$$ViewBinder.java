/*
 * Wires the nine scan-settings controls of ScanSettingsDialogFragment into its package-private
 * fields and clears them again. bind finds each required view in source by numeric id, fails if
 * one is missing, and casts it to the field's type. unbind nulls all nine. The fragment's
 * createDialog reaches bind through ButterKnife.bind on the inflated content view, before any
 * listener or value is applied.
 */
package io.kontakt.app.common.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;

public class ScanSettingsDialogFragment$$ViewBinder<T extends io.kontakt.app.common.ui.dialogs.ScanSettingsDialogFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup and its cast must share the same id. A view of the wrong widget type fails
        // here, at bind time, rather than later when the field is used.
        View view;
        view = finder.findRequiredView(source, 2131689825, "field 'eddystoneSwitch'");
        target.eddystoneSwitch = finder.castView(view, 2131689825, "field 'eddystoneSwitch'");
        view = finder.findRequiredView(source, 2131689824, "field 'iBeaconSwitch'");
        target.iBeaconSwitch = finder.castView(view, 2131689824, "field 'iBeaconSwitch'");
        view = finder.findRequiredView(source, 2131689826, "field 'secureProfileSwitch'");
        target.secureProfileSwitch = finder.castView(view, 2131689826, "field 'secureProfileSwitch'");
        view = finder.findRequiredView(source, 2131689827, "field 'scanRangeGroup'");
        target.scanRangeGroup = finder.castView(view, 2131689827, "field 'scanRangeGroup'");
        view = finder.findRequiredView(source, 2131689828, "field 'myDevicesButton'");
        target.myDevicesButton = finder.castView(view, 2131689828, "field 'myDevicesButton'");
        view = finder.findRequiredView(source, 2131689829, "field 'allDevicesButton'");
        target.allDevicesButton = finder.castView(view, 2131689829, "field 'allDevicesButton'");
        view = finder.findRequiredView(source, 2131689819, "field 'sortSpinner'");
        target.sortSpinner = finder.castView(view, 2131689819, "field 'sortSpinner'");
        view = finder.findRequiredView(source, 2131689831, "field 'rssiSlider'");
        target.rssiSlider = finder.castView(view, 2131689831, "field 'rssiSlider'");
        view = finder.findRequiredView(source, 2131689830, "field 'rssiValue'");
        target.rssiValue = finder.castView(view, 2131689830, "field 'rssiValue'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the dialog's views. The order
        // mirrors bind but is not required.
        target.eddystoneSwitch = null;
        target.iBeaconSwitch = null;
        target.secureProfileSwitch = null;
        target.scanRangeGroup = null;
        target.myDevicesButton = null;
        target.allDevicesButton = null;
        target.sortSpinner = null;
        target.rssiSlider = null;
        target.rssiValue = null;
    }
}
