/*
 * Fills a header row holder's three view fields from its inflated layout and clears them again.
 * bind looks up each required id under source and casts it to the field's type. unbind sets the
 * same fields back to null.
 */
package io.kontakt.app.devices.adapter.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class NearbyDevicesAdapter$HeaderViewHolder$$ViewBinder<T extends NearbyDevicesAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text is what the library puts into its error when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.collapsed_indicator, "field 'collapsedIndicator'");
    target.collapsedIndicator = finder.castView(view, R.id.collapsed_indicator, "field 'collapsedIndicator'");
    view = finder.findRequiredView(source, R.id.section_title, "field 'title'");
    target.title = finder.castView(view, R.id.section_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.header_count, "field 'headerCount'");
    target.headerCount = finder.castView(view, R.id.header_count, "field 'headerCount'");
  }

  @Override public void unbind(T target) {
    target.collapsedIndicator = null;
    target.title = null;
    target.headerCount = null;
  }
}
