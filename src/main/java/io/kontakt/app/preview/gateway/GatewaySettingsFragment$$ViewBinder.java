/*
 * Connects GatewaySettingsFragment's view fields and its save button to the inflated layout. bind
 * looks up each required view by id in source, casts it to the type of the matching field and
 * stores it on target, then routes taps on save_config to onSaveConfigButtonClicked. unbind sets
 * the five stored view fields back to null so the fragment no longer holds the views.
 */
package io.kontakt.app.preview.gateway;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.R;

/**
 * Field and method binding for Butter Knife's {@link ButterKnife} annotation.
 */
@SuppressWarnings("unchecked")
public class GatewaySettingsFragment$$ViewBinder<T extends GatewaySettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is missing from
    // the layout, so each quoted string only labels that error message.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.device_header, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.device_header, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.network_configuration, "field 'configurationView'");
    target.configurationView = finder.castView(view, R.id.network_configuration, "field 'configurationView'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordInput'");
    target.passwordInput = finder.castView(view, R.id.password, "field 'passwordInput'");
    view = finder.findRequiredView(source, R.id.login, "field 'loginInput'");
    target.loginInput = finder.castView(view, R.id.login, "field 'loginInput'");
    view = finder.findRequiredView(source, R.id.save_config, "method 'onSaveConfigButtonClicked'");
    // A debouncing listener drops clicks that arrive in quick succession after the first one,
    // which keeps a double tap from sending two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveConfigButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.headerView = null;
    target.configurationView = null;
    target.passwordInput = null;
    target.loginInput = null;
  }
}
