/*
 * Binds the two text views of a ConfigPropertyView to its fields through Butter Knife's Finder.
 * Each view is required and is cast to the field's type. unbind clears both fields so the view
 * objects are no longer held.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ConfigPropertyView$$ViewBinder<T extends io.kontakt.app.preview.common.ui.ConfigPropertyView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same id is used for the lookup and the cast, so a failure names the field in its
    // message.
    view = finder.findRequiredView(source, 2131690018, "field 'configPropertyName'");
    target.configPropertyName = finder.castView(view, 2131690018, "field 'configPropertyName'");
    view = finder.findRequiredView(source, 2131690019, "field 'configPropertyValue'");
    target.configPropertyValue = finder.castView(view, 2131690019, "field 'configPropertyValue'");
  }

  @Override public void unbind(T target) {
    target.configPropertyName = null;
    target.configPropertyValue = null;
  }
}
