/*
 * Attaches the fragment's view fields and three click handlers to an inflated view hierarchy, and
 * detaches the fields again. bind looks up each required view by numeric id through the finder,
 * casts it to the field's widget type and stores it on the target. The Enable Bluetooth, action
 * and Contact Sales buttons are routed to fragment methods. The fragment reaches these two methods
 * through ButterKnife.bind in onViewCreated and ButterKnife.unbind in onDestroyView, so the fields
 * are only non-null between those two callbacks.
 */
package io.kontakt.app.bulk.view.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Code based on ButterKnife.
 */
public class BulkConfigurationFragment$$ViewBinder<T extends BulkConfigurationFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws if the id is absent from source, and the quoted description names
     * the field or method in that error. A layout missing any of these views fails here rather
     * than later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.progressView = (View) finder.findRequiredView(source, 2131689857, "field 'progressView'");
        // castView checks that the found view is of the field's type and reports a mismatch using
        // the same id and description.
        target.bulkList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131689858, "field 'bulkList'"), 2131689858, "field 'bulkList'");
        target.rootView = (View) finder.findRequiredView(source, 2131689637, "field 'rootView'");
        target.nothingToConfigureView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131689995, "field 'nothingToConfigureView'"), 2131689995, "field 'nothingToConfigureView'");
        target.disabledBluetoothView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131689984, "field 'disabledBluetoothView'"), 2131689984, "field 'disabledBluetoothView'");
        target.startBulkConfigView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131689996, "field 'startBulkConfigView'"), 2131689996, "field 'startBulkConfigView'");
        target.lookingForDevicesView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131689994, "field 'lookingForDevicesView'"), 2131689994, "field 'lookingForDevicesView'");
        target.inactiveSubscriptionView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131690055, "field 'inactiveSubscriptionView'"), 2131690055, "field 'inactiveSubscriptionView'");
        ((View) finder.findRequiredView(source, 2131689985, "method 'onEnableBluetoothClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener ignores further clicks until its re-enable runs on the
            // main thread, so a quick double tap reaches the handler once.
            @Override
            public void doClick(View v) {
                target.onEnableBluetoothClicked();
            }
        });
        ((View) finder.findRequiredView(source, 2131689997, "method 'onActionButtonClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionButtonClicked();
            }
        });
        ((View) finder.findRequiredView(source, 2131690056, "method 'onContactSalesUrlClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContactSalesUrlClicked();
            }
        });
    }

    /**
     * Only the eight field references are cleared; the click listeners stay on the views, which
     * keep the target reachable as long as the views live.
     */
    @Override
    public void unbind(T target) {
        target.progressView = null;
        target.bulkList = null;
        target.rootView = null;
        target.nothingToConfigureView = null;
        target.disabledBluetoothView = null;
        target.startBulkConfigView = null;
        target.lookingForDevicesView = null;
        target.inactiveSubscriptionView = null;
    }
}
