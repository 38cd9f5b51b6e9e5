/*
 * Binds the single title text view of a spinner-row ViewHolder by numeric id and clears it on
 * unbind. The ViewHolder constructor runs this through ButterKnife.bind for each newly inflated
 * row.
 */
package io.kontakt.app.common.ui.dialogs;

import android.view.View;

import butterknife.ButterKnife;

public class ScanSettingsDialogFragment$ViewHolder$$ViewBinder<T extends io.kontakt.app.common.ui.dialogs.ScanSettingsDialogFragment.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131689974, "field 'title'");
        target.title = finder.castView(view, 2131689974, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
    }
}
