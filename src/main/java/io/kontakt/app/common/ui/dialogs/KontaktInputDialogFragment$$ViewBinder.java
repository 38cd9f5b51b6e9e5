/*
 * Copies the six view references of KontaktInputDialogFragment into its package-private fields and
 * clears them again. bind looks up each view in source by a numeric id, fails when that view is
 * absent, and casts it to the field's declared type. unbind nulls the same six fields.
 */
package io.kontakt.app.common.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;

public class KontaktInputDialogFragment$$ViewBinder<T extends io.kontakt.app.common.ui.dialogs.KontaktInputDialogFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. The id in each findRequiredView call must equal the id in the
        // castView call that follows it, and the quoted field name only labels error messages.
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
        view = finder.findRequiredView(source, 2131689807, "field 'inputEditText'");
        target.inputEditText = finder.castView(view, 2131689807, "field 'inputEditText'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the fragment drop its views once onDestroyView calls
        // ButterKnife.unbind.
        target.titleText = null;
        target.messageText = null;
        target.image = null;
        target.okButton = null;
        target.cancelButton = null;
        target.inputEditText = null;
    }
}
