/*
 * Butter Knife binder for EditDialogFragment: bind looks up the title and the edit text in the
 * inflated dialog layout and casts them into the fragment's fields, failing if either view is
 * absent. unbind sets both fields back to null.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.views.text.KontaktEditText;

// Generated code from Butter Knife. Do not modify!
public class EditDialogFragment$$ViewBinder<T extends EditDialogFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alertTitle, "field 'title'");
    target.title = finder.castView(view, R.id.alertTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'kontaktEditText'");
    target.kontaktEditText = finder.castView(view, R.id.edit_text, "field 'kontaktEditText'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.kontaktEditText = null;
  }
}
