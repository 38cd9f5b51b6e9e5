/*
 * Wires a TagDetailsView to its inflated layout. bind looks up the text field and the delete
 * control in the given source, stores the first in the view and sends clicks on the second to
 * onDeleteIconClick; unbind clears the stored field.
 */
package io.kontakt.app.preview.beacon.tags;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TagDetailsView$$ViewBinder<T extends io.kontakt.app.preview.beacon.tags.TagDetailsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690073, "field 'tagText'");
    target.tagText = finder.castView(view, 2131690073, "field 'tagText'");
    view = finder.findRequiredView(source, 2131690074, "method 'onDeleteIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onDeleteIconClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tagText = null;
  }
}
