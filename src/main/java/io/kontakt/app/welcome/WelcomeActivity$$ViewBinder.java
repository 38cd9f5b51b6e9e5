/*
 * Binds WelcomeActivity's views. It stores the pager in viewPager and puts click listeners on the
 * sign-in and sign-up buttons that call the activity's handlers. All three ids are required views.
 */
package io.kontakt.app.welcome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.R;

/**
 * Binds the pager and wires the sign-in and sign-up buttons; every view is required.
 */
public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.welcome_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.welcome_sign_in, "method 'onSignInClicked'");
    // After a click, the debouncing listener ignores clicks until a task it posts has run. That
    // switch is shared by all such listeners, so a sign-in click also blocks a sign-up click until
    // then.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignInClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.welcome_sign_up, "method 'onSignUpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignUpClicked();
        }
      });
  }

  /**
   * Only the pager field is cleared; the button listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
