/*
 * Binds the fragment's six view fields to views found by id in the given source and wires two
 * click handlers. The list forwards item clicks by position, and one button forwards clicks to
 * onAddBeaconsButtonClick. unbind nulls the same six fields but leaves the listeners on the views
 * themselves.
 */
package io.kontakt.app.devices.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.common.ui.views.SyncView;
import io.kontakt.app.common.ui.views.header.InfoFlipHeader;

public class ApiDevicesListFragment$$ViewBinder<T extends ApiDevicesListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in the source, and the quoted text names
    // the field or method in that error.
    view = finder.findRequiredView(source, 2131689844, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, 2131689844, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView' and method 'onListItemClick'");
    target.listView = finder.castView(view, android.R.id.list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onListItemClick(position);
        }
      });
    view = finder.findRequiredView(source, 2131690057, "field 'emptyView'");
    target.emptyView = finder.castView(view, 2131690057, "field 'emptyView'");
    view = finder.findRequiredView(source, 2131689843, "field 'header'");
    target.header = finder.castView(view, 2131689843, "field 'header'");
    view = finder.findRequiredView(source, 2131689842, "field 'rootView'");
    // The root is stored as a plain View, so no cast is needed.
    target.rootView = view;
    view = finder.findRequiredView(source, 2131689845, "field 'syncView'");
    target.syncView = finder.castView(view, 2131689845, "field 'syncView'");
    view = finder.findRequiredView(source, 2131690058, "method 'onAddBeaconsButtonClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start the
    // order screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onAddBeaconsButtonClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.emptyView = null;
    target.header = null;
    target.rootView = null;
    target.syncView = null;
  }
}
