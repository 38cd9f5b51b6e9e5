/*
 * Binds and clears SocialButton's brandImage field, the only view it needs.
 */
package io.kontakt.app.common.ui.views.button;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SocialButton$$ViewBinder<T extends SocialButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the source has no social_button_image view, and casts the found view to the field's
    // ImageView type.
    view = finder.findRequiredView(source, R.id.social_button_image, "field 'brandImage'");
    target.brandImage = finder.castView(view, R.id.social_button_image, "field 'brandImage'");
  }

  @Override public void unbind(T target) {
    target.brandImage = null;
  }
}
