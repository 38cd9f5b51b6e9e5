/*
 * Fills a holder's three view fields from its item view by id and clears them again on unbind.
 */
package io.kontakt.app.preview.readings.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class TelemetryReadingsAdapter$ViewHolder$$ViewBinder<T extends io.kontakt.app.preview.readings.adapter.TelemetryReadingsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup takes a description of its target field, and castView then converts the found
    // view to that field's declared type.
    view = finder.findRequiredView(source, 2131690029, "field 'readingName'");
    target.readingName = finder.castView(view, 2131690029, "field 'readingName'");
    view = finder.findRequiredView(source, 2131690030, "field 'readingValue'");
    target.readingValue = finder.castView(view, 2131690030, "field 'readingValue'");
    view = finder.findRequiredView(source, 2131690031, "field 'readingImage'");
    target.readingImage = finder.castView(view, 2131690031, "field 'readingImage'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the item views, so they are unusable
    // until bind runs again.
    target.readingName = null;
    target.readingValue = null;
    target.readingImage = null;
  }
}
