package io.kontakt.app.main;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Binds the coordinator, toolbar, floating action button and bottom menu; all are required.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_coordinator, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.main_coordinator, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.bottom_menu, "field 'bottomMenu'");
    target.bottomMenu = finder.castView(view, R.id.bottom_menu, "field 'bottomMenu'");
  }

  @Override public void unbind(T target) {
    target.coordinatorLayout = null;
    target.toolbar = null;
    target.fab = null;
    target.bottomMenu = null;
  }
}
