/*
 * Connects ConfigurationActivity's views to its fields and click handlers. bind finds each
 * required view by resource id in the source, casts it to the field's type and assigns it. It then
 * attaches click listeners that forward to the activity's three dialog-opening methods. unbind
 * clears the view fields but leaves the click listeners on their views.
 */
package io.kontakt.app.configuration.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ConfigurationActivity$$ViewBinder<T extends ConfigurationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the view is not in the layout, so
    // binding cannot complete if any of these ids is missing.
    view = finder.findRequiredView(source, 2131689635, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131689635, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131690069, "field 'loginField'");
    target.loginField = finder.castView(view, 2131690069, "field 'loginField'");
    view = finder.findRequiredView(source, 2131690070, "field 'passwordField'");
    target.passwordField = finder.castView(view, 2131690070, "field 'passwordField'");
    view = finder.findRequiredView(source, 2131690064, "field 'environmentField'");
    target.environmentField = finder.castView(view, 2131690064, "field 'environmentField'");
    view = finder.findRequiredView(source, 2131690067, "field 'apiVersionField'");
    target.apiVersionField = finder.castView(view, 2131690067, "field 'apiVersionField'");
    view = finder.findRequiredView(source, 2131690060, "method 'onChooseAccountClick'");
    // The debouncing listener ignores further clicks for a moment after one is handled, so a quick
    // double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onChooseAccountClick();
      }
    });
    view = finder.findRequiredView(source, 2131690062, "method 'onEnvironmentContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onEnvironmentContainerClick();
      }
    });
    view = finder.findRequiredView(source, 2131690065, "method 'onApiVersionContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onApiVersionContainerClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are nulled; the listeners set in bind still hold the target through their
    // views.
    target.toolbar = null;
    target.loginField = null;
    target.passwordField = null;
    target.environmentField = null;
    target.apiVersionField = null;
  }
}
