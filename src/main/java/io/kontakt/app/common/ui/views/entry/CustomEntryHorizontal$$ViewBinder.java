/*
 * Wires the key field of a CustomEntryHorizontal to the view with id edit_key found in source.
 * unbind nulls that field again so the target stops holding the view.
 */
package io.kontakt.app.common.ui.views.entry;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class CustomEntryHorizontal$$ViewBinder<T extends CustomEntryHorizontal> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_key, "field 'key'");
    target.key = finder.castView(view, R.id.edit_key, "field 'key'");
  }

  @Override public void unbind(T target) {
    target.key = null;
  }
}
