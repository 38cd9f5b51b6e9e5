package io.kontakt.app.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.R;

/**
 * Binds the toolbar, the order id field, the error line, the add button and its click, and the
 * progress bar; all are required.
 */
public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.order_id_field, "field 'orderIdField'");
    target.orderIdField = finder.castView(view, R.id.order_id_field, "field 'orderIdField'");
    view = finder.findRequiredView(source, R.id.order_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.order_error, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.order_add_button, "field 'addButton' and method 'onAddClicked'");
    target.addButton = finder.castView(view, R.id.order_add_button, "field 'addButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onAddClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.order_progress, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.order_progress, "field 'progressView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.orderIdField = null;
    target.errorView = null;
    target.addButton = null;
    target.progressView = null;
  }
}
