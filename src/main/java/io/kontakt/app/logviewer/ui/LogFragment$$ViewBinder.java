/*
 * Binds and clears the list and empty-view fields of a LogFragment. bind must run before the
 * fragment uses those fields, and unbind leaves both null.
 */
package io.kontakt.app.logviewer.ui;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Binds the log list and its empty view; both are required.
 */
public class LogFragment$$ViewBinder<T extends LogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.log_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.log_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.log_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.log_empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyView = null;
  }
}
