package io.kontakt.app.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.R;

/**
 * Binds the sign-up form and its button by resource id. Every view is required.
 */
public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sign_up_first_name, "field 'firstNameField'");
    target.firstNameField = finder.castView(view, R.id.sign_up_first_name, "field 'firstNameField'");
    view = finder.findRequiredView(source, R.id.sign_up_last_name, "field 'lastNameField'");
    target.lastNameField = finder.castView(view, R.id.sign_up_last_name, "field 'lastNameField'");
    view = finder.findRequiredView(source, R.id.sign_up_email, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.sign_up_email, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.sign_up_password, "field 'passwordField'");
    target.passwordField = finder.castView(view, R.id.sign_up_password, "field 'passwordField'");
    view = finder.findRequiredView(source, R.id.sign_up_company, "field 'companyField'");
    target.companyField = finder.castView(view, R.id.sign_up_company, "field 'companyField'");
    view = finder.findRequiredView(source, R.id.sign_up_order_id, "field 'orderIdField'");
    target.orderIdField = finder.castView(view, R.id.sign_up_order_id, "field 'orderIdField'");
    view = finder.findRequiredView(source, R.id.sign_up_technical_updates, "field 'technicalUpdatesCheckBox'");
    target.technicalUpdatesCheckBox = finder.castView(view, R.id.sign_up_technical_updates, "field 'technicalUpdatesCheckBox'");
    view = finder.findRequiredView(source, R.id.sign_up_marketing, "field 'marketingCheckBox'");
    target.marketingCheckBox = finder.castView(view, R.id.sign_up_marketing, "field 'marketingCheckBox'");
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'onCreateAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCreateAccountClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.emailField = null;
    target.passwordField = null;
    target.companyField = null;
    target.orderIdField = null;
    target.technicalUpdatesCheckBox = null;
    target.marketingCheckBox = null;
  }
}
