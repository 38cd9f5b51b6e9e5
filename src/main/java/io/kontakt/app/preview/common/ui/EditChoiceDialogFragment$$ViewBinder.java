/*
 * Butter Knife binder for EditChoiceDialogFragment: bind finds the title view and the list in the
 * inflated layout and casts them into the fragment's fields. findRequiredView fails if a view is
 * missing. unbind clears both fields so the fragment no longer holds the views.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;

// Generated code from Butter Knife. Do not modify!
public class EditChoiceDialogFragment$$ViewBinder<T extends EditChoiceDialogFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alertTitle, "field 'title'");
    target.title = finder.castView(view, R.id.alertTitle, "field 'title'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = finder.castView(view, android.R.id.list, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the view references; they must be bound again before any later
    // use.
    target.title = null;
    target.listView = null;
  }
}
