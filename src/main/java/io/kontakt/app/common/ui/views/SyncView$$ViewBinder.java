/*
 * Binds SyncView's title and description fields to views in the source and clears both on unbind.
 */
package io.kontakt.app.common.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SyncView$$ViewBinder<T extends SyncView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The description view is looked up by this numeric id instead of an R constant, so the
    // inflated layout must contain a view with exactly this id.
    view = finder.findRequiredView(source, 2131690071, "field 'description'");
    target.description = finder.castView(view, 2131690071, "field 'description'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.description = null;
  }
}
