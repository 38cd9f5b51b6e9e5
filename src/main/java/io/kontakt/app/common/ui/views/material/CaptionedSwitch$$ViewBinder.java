/*
 * Binds aSwitch and text of a CaptionedSwitch to the views with ids a_switch and text in source,
 * and nulls both on unbind.
 */
package io.kontakt.app.common.ui.views.material;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class CaptionedSwitch$$ViewBinder<T extends CaptionedSwitch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_switch, "field 'aSwitch'");
    // The a_switch view is cast to SwitchCompat, the field's declared type, so the layout must use
    // that type or a subclass of it.
    target.aSwitch = finder.castView(view, R.id.a_switch, "field 'aSwitch'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.aSwitch = null;
    target.text = null;
  }
}
