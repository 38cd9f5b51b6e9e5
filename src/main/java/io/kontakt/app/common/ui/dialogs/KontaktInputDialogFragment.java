/*
 * Shows a dialog with a title, image, message, text input and optional OK and cancel buttons, and
 * passes the entered text to a listener. Every setting, including the Serializable listener and
 * validator, is written to the argument Bundle by newInstance under fixed string keys.
 * onViewCreated and its helpers read them back, so the keys on both sides must match. Views are
 * bound in onViewCreated and released in onDestroyView. OK confirms only when there is no
 * validator or the input validates, and the dialog closes only if a listener is present.
 */
package io.kontakt.app.common.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.views.text.KontaktTextInput;
import io.kontakt.app.preview.domain.validation.Validator;

import java.io.Serializable;

public class KontaktInputDialogFragment extends BaseDialogFragment {

    /**
     * Set only in onViewCreated from the arguments Bundle. It is null before then, and stays null
     * when no listener was supplied.
     */
    private OnInputConfirmedListener listener;

    private Validator<String> validator;

    @Bind(R.id.dialog_title)
    TextView titleText;

    @Bind(R.id.dialog_message)
    TextView messageText;

    @Bind(R.id.dialog_image)
    ImageView image;

    @Bind(R.id.positive_button)
    Button okButton;

    @Bind(R.id.negative_button)
    Button cancelButton;

    @Bind(R.id.input)
    KontaktTextInput inputEditText;

    /**
     * Private, so callers go through newInstanceFromBuilder. A null button text is stored as is
     * and later leaves that button unconfigured in configureButtons. STYLE_NO_TITLE removes the
     * window title because the layout has its own titleText view.
     */
    private static KontaktInputDialogFragment newInstance(String title,
            String message,
            int imageResId,
            String okButtonText,
            String cancelButtonText,
            String inputHint,
            OnInputConfirmedListener listener,
            Validator<String> validator) {
        KontaktInputDialogFragment dialogFragment = new KontaktInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message of dialog", message);
        bundle.putString("title of a dialog", title);
        bundle.putInt("image res id", imageResId);
        bundle.putString("ok button", okButtonText);
        bundle.putString("cancel button", cancelButtonText);
        bundle.putString("input hint", inputHint);
        bundle.putSerializable("input listener", listener);
        bundle.putSerializable("validator", validator);
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(STYLE_NO_TITLE, 0);
        return dialogFragment;
    }

    protected static KontaktInputDialogFragment newInstanceFromBuilder(Dialogs.Builder builder) {
        return newInstance(builder.getTitle(),
                builder.getMessage(),
                builder.getImageResId(),
                builder.getOkButton(),
                builder.getCancelButton(),
                builder.getInputHint(),
                builder.getInputConfirmedListener(),
                builder.getValidator());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the field reads below, because every view field is null until it is
        // bound.
        ButterKnife.bind(this, view);
        titleText.setText(getArguments().getString("title of a dialog"));
        messageText.setText(getArguments().getString("message of dialog"));
        image.setImageResource(getArguments().getInt("image res id"));
        // Plain casts: any other Serializable stored under these keys would throw
        // ClassCastException here.
        listener = (OnInputConfirmedListener) getArguments().getSerializable(
                "input listener");
        validator = (Validator) getArguments().getSerializable("validator");
        configureButtons();
        styleButtons();
    }

    /**
     * Sets the input's hint from the arguments. The validator is attached only when one was
     * supplied; otherwise the input keeps its own default.
     */
    private void styleButtons() {
        inputEditText.setHint(getArguments().getString("input hint"));
        if (validator != null) {
            inputEditText.setValidator(validator);
        }
    }

    private void configureButtons() {
        String okButtonContent = getArguments().getString("ok button");
        String cancelButtonContent = getArguments().getString("cancel button");
        // A null label leaves the button in its layout state with no click handler. A non-null
        // label makes it visible with that text.
        if (okButtonContent != null) {
            okButton.setText(okButtonContent);
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read before validation. With a validator, confirmation happens only when
                    // validate() returns true; otherwise the dialog stays open.
                    final String filterText = inputEditText.getText();
                    if (validator == null) {
                        confirmInput(filterText);
                    } else if (inputEditText.validate()) {
                        confirmInput(filterText);
                    }
                }
            });
        }
        if (cancelButtonContent != null) {
            cancelButton.setText(cancelButtonContent);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Dismisses only after the listener has received the input. With no listener, an OK click
     * neither reports the input nor closes the dialog.
     */
    private void confirmInput(String filterText) {
        if (listener != null) {
            listener.onInputConfirmed(filterText);
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields so the fragment holds no destroyed views. They are bound
        // again in the next onViewCreated.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Extends Serializable because it is stored with putSerializable. Implementations must also
     * serialize for the Bundle to be saved.
     */
    public interface OnInputConfirmedListener extends Serializable {

        void onInputConfirmed(String input);
    }
}
