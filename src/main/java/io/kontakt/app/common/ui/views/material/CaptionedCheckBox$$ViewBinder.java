/*
 * Assigns the two ViewStub placeholders and the checkbox of a CaptionedCheckBox from the views
 * with ids left_action_view, right_action_view and check_box, and nulls all three on unbind.
 */
package io.kontakt.app.common.ui.views.material;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class CaptionedCheckBox$$ViewBinder<T extends CaptionedCheckBox> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The stubs are bound before they inflate; once a stub inflates it leaves the hierarchy, but
    // this field still points at it.
    view = finder.findRequiredView(source, R.id.left_action_view, "field 'leftActionLayout'");
    target.leftActionLayout = finder.castView(view, R.id.left_action_view, "field 'leftActionLayout'");
    view = finder.findRequiredView(source, R.id.right_action_view, "field 'rightActionLayout'");
    target.rightActionLayout = finder.castView(view, R.id.right_action_view, "field 'rightActionLayout'");
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.leftActionLayout = null;
    target.rightActionLayout = null;
    target.checkBox = null;
  }
}
