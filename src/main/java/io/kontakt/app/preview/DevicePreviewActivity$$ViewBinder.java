/*
 * Fills DevicePreviewActivity's four view fields from the given source and clears them again: bind
 * looks each view up by its id, casts it to the field's type and assigns it, and unbind sets the
 * same fields back to null.
 */
package io.kontakt.app.preview;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.views.pager.KontaktDeviceViewPager;

/**
 * Binds the device screen's root, toolbar, tabs and pager.
 */
public class DevicePreviewActivity$$ViewBinder<T extends io.kontakt.app.preview.DevicePreviewActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with an error naming the field when the id is absent, and
        // castView fails the same way when the view has another type, so a layout change breaks
        // binding here and not later in the activity.
        target.rootLayout = (CoordinatorLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'"),
                R.id.rootLayout, "field 'rootLayout'");

        target.toolbar = (Toolbar) finder.castView(
                (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
                R.id.toolbar, "field 'toolbar'");

        // The tabLayout field is bound to the sliding_tabs id, so the field name and the id
        // differ.
        target.tabLayout = (TabLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'"),
                R.id.sliding_tabs, "field 'tabLayout'");

        target.viewPager = (KontaktDeviceViewPager) finder.castView(
                (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"),
                R.id.viewpager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.rootLayout = null;
        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
