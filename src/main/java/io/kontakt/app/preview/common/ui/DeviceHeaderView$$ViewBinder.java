/*
 * Binds the five header views of DeviceHeaderView to its fields through Butter Knife's Finder: the
 * model image, the unique id text, the status container, the status text and the progress bar.
 * Each view is required and is cast to its field's type, with the same id used for the lookup and
 * the cast. unbind sets all five fields back to null.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DeviceHeaderView$$ViewBinder<T extends io.kontakt.app.preview.common.ui.DeviceHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690020, "field 'deviceModelImage'");
    target.deviceModelImage = finder.castView(view, 2131690020, "field 'deviceModelImage'");
    view = finder.findRequiredView(source, 2131689743, "field 'uniqueIdField'");
    target.uniqueIdField = finder.castView(view, 2131689743, "field 'uniqueIdField'");
    view = finder.findRequiredView(source, 2131690021, "field 'statusView'");
    target.statusView = finder.castView(view, 2131690021, "field 'statusView'");
    view = finder.findRequiredView(source, 2131690023, "field 'statusText'");
    target.statusText = finder.castView(view, 2131690023, "field 'statusText'");
    view = finder.findRequiredView(source, 2131690022, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131690022, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.deviceModelImage = null;
    target.uniqueIdField = null;
    target.statusView = null;
    target.statusText = null;
    target.progressBar = null;
  }
}
