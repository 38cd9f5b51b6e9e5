/*
 * Fills the view fields of a NearbyDevicesFragment from an inflated layout, and wires one click
 * handler to the fragment's enableBluetooth method. bind must run after the layout exists, and
 * unbind releases the field references again.
 */
package io.kontakt.app.devices.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.common.ui.views.header.InfoFlipHeader;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class NearbyDevicesFragment$$ViewBinder<T extends NearbyDevicesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if its view is absent, naming the field in the message, so a
   * layout missing any of these views fails here rather than later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689844, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, 2131689844, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131689874, "field 'listView'");
    target.listView = finder.<ExpandableStickyListHeadersListView>castView(view, 2131689874, "field 'listView'");
    view = finder.findRequiredView(source, 2131689984, "field 'enableBluetoothView'");
    target.enableBluetoothView = finder.<LinearLayout>castView(view, 2131689984, "field 'enableBluetoothView'");
    view = finder.findRequiredView(source, 2131689873, "field 'header'");
    target.header = finder.<InfoFlipHeader>castView(view, 2131689873, "field 'header'");
    // rootView stays a plain View, so no typed cast is needed.
    view = finder.findRequiredView(source, 2131689637, "field 'rootView'");
    target.rootView = view;
    // The debouncing listener drops a second click that arrives too quickly after the first.
    view = finder.findRequiredView(source, 2131689985, "method 'enableBluetooth'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.enableBluetooth();
      }
    });
  }

  /**
   * The five fields are set back to null. The click listener is not removed from its view.
   */
  @Override public void unbind(final T target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.enableBluetoothView = null;
    target.header = null;
    target.rootView = null;
  }
}
