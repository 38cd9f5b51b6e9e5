/*
 * Shows an alert dialog with a text field for editing the inherited item. On OK it validates the
 * input, stores the string on the item and calls the change callback. buildDialog inflates and
 * binds the views. onActivityCreated then fills in the title, text and validator, chooses the
 * keyboard input type from the item's type, and applies the single-line flag passed to
 * newInstance.
 */
package io.kontakt.app.preview.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.views.text.KontaktEditText;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.common.viewmodel.StringViewModelItem;

public class EditDialogFragment extends BaseEditDialogFragment implements DialogInterface.OnClickListener  {

    @Bind(R.id.alertTitle)
    TextView title;
    @Bind(R.id.edit_text)
    KontaktEditText kontaktEditText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    /**
     * The flag is stored under "SINGLE_LINE" and read back in onActivityCreated, which defaults to
     * true if the key is absent.
     */
    public static EditDialogFragment newInstance(boolean singleLine) {
        Bundle args = new Bundle();
        args.putBoolean("SINGLE_LINE", singleLine);

        EditDialogFragment fragment = new EditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.ui_component_dialog_edit_text, null);

        ButterKnife.bind(this, view);

        return new AlertDialog.Builder(getContext(), getTheme())
                .setPositiveButton(R.string.btn_ok, this)
                .setNegativeButton(R.string.btn_cancel, this)
                .setView(view)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String text = item.getDisplayText();
        title.setText(item.getLabelRes());
        kontaktEditText.setText(text);
        // The item's validator must be non-null, because its error message is read on the next
        // line.
        kontaktEditText.setValidator(item.getValidator());
        kontaktEditText.setErrorString(item.getValidator().getErrorMessage());

        // Moves the cursor to the end of the prefilled text.
        kontaktEditText.setSelection(kontaktEditText.getText().length());

        updateInputType();

        kontaktEditText.setSingleLine(getArguments().getBoolean("SINGLE_LINE", true));
        // Asks for the soft keyboard to be shown when the dialog window gains focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel, or text that fails validation, returns without touching the item.
        if (DialogInterface.BUTTON_POSITIVE != which || !kontaktEditText.validate()) {
            return;
        }

        ((StringViewModelItem) item).setValue(kontaktEditText.getText().toString());

        // Fires only after the new string has been stored on the item.
        changeCallback.onChanged();
    }

    /**
     * Maps the item's type to a keyboard class. For example, MAJOR gets a digits-only keyboard,
     * while TEMPERATURE_OFFSET also adds the signed flag so a value such as -3 can be typed.
     * Unlisted types fall back to plain text.
     */
    private void updateInputType() {
        ItemType type = item.getType();
        switch (type) {
            case BLUETOOTH_NAME:
            case PROXIMITY:
            case ALIAS:
            case NAMESPACE:
            case INSTANCE:
            case URL:
                kontaktEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case ADVERTISING:
            case TX_POWER:
            case MAJOR:
            case MINOR:
            case API_VERSION:
                kontaktEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TEMPERATURE_OFFSET:
                kontaktEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            default:
                kontaktEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
}
