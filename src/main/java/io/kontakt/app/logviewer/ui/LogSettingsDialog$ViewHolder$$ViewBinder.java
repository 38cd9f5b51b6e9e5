/*
 * Fills a spinner row holder's title field with the row's title text view, failing through
 * findRequiredView when the id is absent, and nulls that field again on unbind.
 */
package io.kontakt.app.logviewer.ui;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * <p>
 * Generated class from Butter Knife. Do not modify!
 */
public class LogSettingsDialog$ViewHolder$$ViewBinder<T extends LogSettingsDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
