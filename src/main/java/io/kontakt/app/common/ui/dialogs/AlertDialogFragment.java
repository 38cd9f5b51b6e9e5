/*
 * Shows a standard AlertDialog with a title, message, icon and one OK button. newInstance copies
 * the title and message from a Dialogs.Builder into the fragment's arguments and keeps the icon
 * and OK listener in fields. onCreateDialog reads them back under the same keys, so the key
 * strings must stay identical in both places.
 */
package io.kontakt.app.common.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import io.kontakt.app.R;

public class AlertDialogFragment extends BaseDialogFragment {

    private DialogInterface.OnClickListener okListener;
    private Drawable icon;

    private static AlertDialogFragment newInstance(final String title, final String message, final Drawable icon, DialogInterface.OnClickListener okListener) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message of dialog", message);
        bundle.putString("title of a dialog", title);

        f.icon = icon;
        f.okListener = okListener;
        f.setArguments(bundle);
        return f;
    }

    protected static AlertDialogFragment newInstance(Dialogs.Builder builder) {
        return newInstance(builder.getTitle(), builder.getMessage(), builder.getIcon(), builder.getOkListener());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("message of dialog"))
                .setTitle(args.getString("title of a dialog"))
                .setIcon(icon)
                .setPositiveButton(getString(R.string.ok),
                        okListener)
                .create();
        return dialog;
    }
}
