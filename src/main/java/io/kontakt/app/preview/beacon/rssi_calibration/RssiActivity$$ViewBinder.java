/*
 * Wires RssiActivity's view fields to views in its layout and attaches the save icon's click
 * handler, then clears those fields on unbind. Each view is looked up by its R.id with
 * findRequiredView, which fails if the view is absent, and castView checks it against the field's
 * type; the quoted strings only name the field or method in those error messages.
 */
package io.kontakt.app.preview.beacon.rssi_calibration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.R;

public class RssiActivity$$ViewBinder<T extends io.kontakt.app.preview.beacon.rssi_calibration.RssiActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.toolbar = (Toolbar) finder.castView(
                (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
                R.id.toolbar, "field 'toolbar'");

        target.toolbarTitle = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'"),
                R.id.toolbarTitle, "field 'toolbarTitle'");

        target.description = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.description, "field 'description'"),
                R.id.description, "field 'description'");

        target.container = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.container, "field 'container'"),
                R.id.container, "field 'container'");

        // The save icon is kept in a local because the same view both fills the saveIcon field and
        // receives the click listener.
        View view = (View) finder.findRequiredView(source, R.id.saveIcon, "field 'saveIcon' and method 'onSaveIconClicked'");
        target.saveIcon = (ImageView) finder.castView(view, R.id.saveIcon, "field 'saveIcon'");
        // The debouncing listener lets a rapid double tap through only once, so onSaveIconClicked
        // does not run twice for one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveIconClicked();
            }
        });
    }

    /**
     * Nulls every bound field so the activity no longer holds view references; the click listener
     * stays attached to the view itself.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.toolbarTitle = null;
        target.description = null;
        target.container = null;
        target.saveIcon = null;
    }
}
