/*
 * Base for dialogs that edit one view-model item and report the edit through a ChangeCallback. A
 * caller sets the item, whether it may be edited, and the callback before showing the dialog, and
 * subclasses read these protected fields. Every such dialog is shown without a title bar.
 */
package io.kontakt.app.preview.common.ui;

import android.app.Dialog;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;

import io.kontakt.app.common.ui.dialogs.BaseDialogFragment;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.domain.listener.ChangeCallback;

public abstract class BaseEditDialogFragment extends BaseDialogFragment {

    protected BaseViewModelItem<?> item;
    protected ChangeCallback changeCallback;
    protected boolean editable;

    /**
     * Sets the item and leaves the editable flag as it is, which is false unless it was set
     * earlier.
     */
    public void setItem(BaseViewModelItem<?> item) {
        this.item = item;
    }

    public void setItemAndEditable(BaseViewModelItem<?> item, boolean editable) {
        this.item = item;
        this.editable = editable;
    }

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    /**
     * Requests a window with no title. The dialog must be an AppCompatDialog, or the cast fails.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        ((AppCompatDialog) dialog).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

}
