/*
 * Copies the row views of a bulk configuration item into a BulkConfigurationsAdapter.ViewHolder
 * and later drops them. bind looks each view up in source by id through the ButterKnife finder and
 * casts it to the field's type. unbind nulls the same six fields so the holder no longer refers to
 * the row's views.
 */
package io.kontakt.app.bulk.view.ui;

import android.view.View;

import butterknife.ButterKnife;

public class BulkConfigurationsAdapter$ViewHolder$$ViewBinder<T extends BulkConfigurationsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from source, so
    // each bound view must exist in the row.
    view = finder.findRequiredView(source, 2131689744, "field 'deviceName'");
    target.deviceName = finder.castView(view, 2131689744, "field 'deviceName'");
    view = finder.findRequiredView(source, 2131689743, "field 'deviceUniqueId'");
    target.deviceUniqueId = finder.castView(view, 2131689743, "field 'deviceUniqueId'");
    view = finder.findRequiredView(source, 2131689742, "field 'deviceIcon'");
    target.deviceIcon = finder.castView(view, 2131689742, "field 'deviceIcon'");
    view = finder.findRequiredView(source, 2131689748, "field 'status'");
    target.status = finder.castView(view, 2131689748, "field 'status'");
    view = finder.findRequiredView(source, 2131689745, "field 'deviceRssi'");
    target.deviceRssi = finder.castView(view, 2131689745, "field 'deviceRssi'");
    view = finder.findRequiredView(source, 2131689746, "field 'progressContainer'");
    target.progressContainer = view;
  }

  @Override public void unbind(T target) {
    target.deviceName = null;
    target.deviceUniqueId = null;
    target.deviceIcon = null;
    target.status = null;
    target.deviceRssi = null;
    target.progressContainer = null;
  }
}
