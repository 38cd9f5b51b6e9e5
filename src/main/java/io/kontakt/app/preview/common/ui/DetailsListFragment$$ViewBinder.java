/*
 * Binds the root LinearLayout and the header TextView of DetailsListFragment through Butter
 * Knife's Finder. Both views are required. unbind sets both fields to null, which
 * DetailsListFragment triggers in onDestroyView.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DetailsListFragment$$ViewBinder<T extends io.kontakt.app.preview.common.ui.DetailsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689866, "field 'rootLinearLayout'");
    target.rootLinearLayout = finder.castView(view, 2131689866, "field 'rootLinearLayout'");
    view = finder.findRequiredView(source, 2131689865, "field 'headerView'");
    target.headerView = finder.castView(view, 2131689865, "field 'headerView'");
  }

  @Override public void unbind(T target) {
    target.rootLinearLayout = null;
    target.headerView = null;
  }
}
