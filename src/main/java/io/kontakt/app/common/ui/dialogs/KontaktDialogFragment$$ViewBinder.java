/*
 * Connects KontaktDialogFragment's view fields to the views in its inflated layout. bind looks up
 * each of the five views by id through ButterKnife's Finder, which fails if a required view is
 * missing, and casts it into the matching field. unbind nulls the same five fields so the fragment
 * holds no views after its view is destroyed.
 */
package io.kontakt.app.common.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class KontaktDialogFragment$$ViewBinder<T extends io.kontakt.app.common.ui.dialogs.KontaktDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689805, "field 'titleText'");
    target.titleText = finder.castView(view, 2131689805, "field 'titleText'");
    view = finder.findRequiredView(source, 2131689806, "field 'messageText'");
    target.messageText = finder.castView(view, 2131689806, "field 'messageText'");
    view = finder.findRequiredView(source, 2131689804, "field 'image'");
    target.image = finder.castView(view, 2131689804, "field 'image'");
    view = finder.findRequiredView(source, 2131689809, "field 'okButton'");
    target.okButton = finder.castView(view, 2131689809, "field 'okButton'");
    view = finder.findRequiredView(source, 2131689808, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, 2131689808, "field 'cancelButton'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.messageText = null;
    target.image = null;
    target.okButton = null;
    target.cancelButton = null;
  }
}
