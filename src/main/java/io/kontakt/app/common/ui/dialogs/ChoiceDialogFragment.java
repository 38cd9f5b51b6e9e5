/*
 * Shows an AlertDialog with a title, a message and two buttons, positive and negative. newInstance
 * copies the title, message and both button labels from a Dialogs.Builder into the arguments and
 * keeps the two click listeners in fields. onCreateDialog rebuilds the dialog from these values.
 */
package io.kontakt.app.common.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import io.kontakt.app.R;

public class ChoiceDialogFragment extends BaseDialogFragment {

    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    public static ChoiceDialogFragment newInstance(Dialogs.Builder builder) {
        ChoiceDialogFragment f = new ChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message of dialog", builder.getMessage());
        bundle.putString("title of a dialog", builder.getTitle());
        bundle.putString("ok button", builder.getOkButton());
        bundle.putString("cancel button", builder.getCancelButton());

        f.setArguments(bundle);
        f.okListener = builder.getOkListener();
        f.cancelListener = builder.getCancelListener();
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null or empty label falls back to a string resource: setOkButton("") still shows
        // R.string.button_ok, and an unset cancel label shows R.string.button_cancel.
        String okButton = TextUtils.isEmpty(args.getString("ok button")) ? getString(R.string.button_ok) : args.getString("ok button");
        String cancelButton = TextUtils.isEmpty(args.getString("cancel button")) ? getString(R.string.button_cancel) : args.getString("cancel button");
        Dialog dialog;
        dialog = builder
                .setMessage(args.getString("message of dialog"))
                .setTitle(args.getString("title of a dialog"))
                .setPositiveButton(okButton, okListener)
                .setNegativeButton(cancelButton, cancelListener)
                .create();
        return dialog;
    }
}
