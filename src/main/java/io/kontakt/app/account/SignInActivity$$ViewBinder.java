package io.kontakt.app.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.R;

/**
 * Binds the sign-in form and its click handlers by resource id. Every view is required.
 */
public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sign_in_email, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.sign_in_email, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.sign_in_password, "field 'passwordField'");
    target.passwordField = finder.castView(view, R.id.sign_in_password, "field 'passwordField'");
    view = finder.findRequiredView(source, R.id.sign_in_button, "method 'onSignInClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSignInClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_forgot_password, "method 'onForgotPasswordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onForgotPasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_facebook, "method 'onFacebookClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_google, "method 'onGoogleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onGoogleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_sign_up, "method 'onSignUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSignUpClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.emailField = null;
    target.passwordField = null;
  }
}
