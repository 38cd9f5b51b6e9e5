/*
 * Connects NetworkEntry's icon, text and check fields to their views by id, failing with the
 * field's name when a view is missing, and nulls them again on unbind.
 */
package io.kontakt.app.preview.gateway.network;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class NetworkEntry$$ViewBinder<T extends NetworkEntry> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ssid_icon, "field 'ssidIcon'");
    target.ssidIcon = finder.castView(view, R.id.ssid_icon, "field 'ssidIcon'");
    view = finder.findRequiredView(source, R.id.ssid_text, "field 'ssidText'");
    target.ssidText = finder.castView(view, R.id.ssid_text, "field 'ssidText'");
    view = finder.findRequiredView(source, R.id.check, "field 'checkIcon'");
    target.checkIcon = finder.castView(view, R.id.check, "field 'checkIcon'");
  }

  /**
   * After unbind, setNetwork and setChecked would fail because they use these fields.
   */
  @Override public void unbind(T target) {
    target.ssidIcon = null;
    target.ssidText = null;
    target.checkIcon = null;
  }
}
