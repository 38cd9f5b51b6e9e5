/*
 * Binds the flipper and both header TextViews of an InfoFlipHeader to the views with ids flipper,
 * headerText and headerText2, and clears all three on unbind.
 */
package io.kontakt.app.common.ui.views.header;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class InfoFlipHeader$$ViewBinder<T extends InfoFlipHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, and the quoted field name in the message shows
    // which view the layout lacks.
    view = finder.findRequiredView(source, R.id.flipper, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.flipper, "field 'flipper'");
    view = finder.findRequiredView(source, R.id.headerText, "field 'headerText'");
    target.headerText = finder.castView(view, R.id.headerText, "field 'headerText'");
    view = finder.findRequiredView(source, R.id.headerText2, "field 'headerText2'");
    target.headerText2 = finder.castView(view, R.id.headerText2, "field 'headerText2'");
  }

  @Override public void unbind(T target) {
    target.flipper = null;
    target.headerText = null;
    target.headerText2 = null;
  }
}
