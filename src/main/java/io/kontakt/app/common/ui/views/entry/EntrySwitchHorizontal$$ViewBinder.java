/*
 * Binds the key label and aSwitch of an EntrySwitchHorizontal to the views with ids key and
 * a_switch in source, and nulls both on unbind.
 */
package io.kontakt.app.common.ui.views.entry;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class EntrySwitchHorizontal$$ViewBinder<T extends EntrySwitchHorizontal> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.key, "field 'key'");
    target.key = finder.castView(view, R.id.key, "field 'key'");
    view = finder.findRequiredView(source, R.id.a_switch, "field 'aSwitch'");
    // castView throws if the a_switch view does not match the field's declared switch type.
    target.aSwitch = finder.castView(view, R.id.a_switch, "field 'aSwitch'");
  }

  @Override public void unbind(T target) {
    target.key = null;
    target.aSwitch = null;
  }
}
