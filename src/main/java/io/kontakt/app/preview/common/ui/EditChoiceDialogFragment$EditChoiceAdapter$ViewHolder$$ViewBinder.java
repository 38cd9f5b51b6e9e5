/*
 * Butter Knife binder for the adapter's ViewHolder: bind finds the row's text view and stores it
 * in label, failing if the row layout lacks it. unbind sets label back to null.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;

// Generated code from Butter Knife. Do not modify!
public class EditChoiceDialogFragment$EditChoiceAdapter$ViewHolder$$ViewBinder<T extends EditChoiceDialogFragment.EditChoiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_choice_item, "field 'label'");
    target.label = finder.castView(view, R.id.text_choice_item, "field 'label'");
  }

  @Override
  public void unbind(T target) {
    target.label = null;
  }
}
