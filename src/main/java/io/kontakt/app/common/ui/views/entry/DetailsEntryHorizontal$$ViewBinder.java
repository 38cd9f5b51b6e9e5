/*
 * Fills the key and value fields of a DetailsEntryHorizontal from the views with ids key and
 * value, and clears both references on unbind.
 */
package io.kontakt.app.common.ui.views.entry;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class DetailsEntryHorizontal$$ViewBinder<T extends DetailsEntryHorizontal> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name if either id is missing, so the inflated
    // layout must contain both.
    view = finder.findRequiredView(source, R.id.key, "field 'key'");
    target.key = finder.castView(view, R.id.key, "field 'key'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.key = null;
    target.value = null;
  }
}
