/*
 * Base for the app's dialog fragments that recolors the positive and negative buttons of a support
 * AlertDialog each time the fragment starts; dialogs of other types are left untouched.
 */
package io.kontakt.app.common.ui.dialogs;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.Button;

import io.kontakt.app.R;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart because the dialog is shown there, and AlertDialog only creates
        // its buttons once it is shown.
        styleButtons();
    }

    private void styleButtons() {
        if (getDialog() != null && getDialog() instanceof android.support.v7.app.AlertDialog) {
            final android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) getDialog();
            final Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setTextColor(ContextCompat.getColor(getContext(), R.color.kontakt_blue));
            cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.black54));
        }
    }
}
