/*
 * Shows a dialog with a custom layout holding a title, message, image and up to two buttons.
 * newInstance stores the texts and the image id from a Dialogs.Builder in the arguments and keeps
 * the click listeners in fields. It also applies the cancelable flag and a no-title window style.
 * onViewCreated binds the views with ButterKnife, fills them from the arguments and wires the
 * buttons. onDestroyView unbinds them, so the bound fields are usable only between those two
 * callbacks.
 */
package io.kontakt.app.common.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import io.kontakt.app.R;

public class KontaktDialogFragment extends BaseDialogFragment {

    @Bind(R.id.title)
    TextView titleText;
    @Bind(R.id.message)
    TextView messageText;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.ok)
    Button okButton;
    @Bind(R.id.cancel)
    Button cancelButton;

    DialogInterface.OnClickListener okListener;
    DialogInterface.OnClickListener cancelListener;

    /**
     * The empty public constructor lets the framework re-create the fragment; data comes in
     * through newInstance instead.
     */
    public KontaktDialogFragment() {

    }

    private static KontaktDialogFragment newInstance(final String title, final String message, int imageResId,
                                                     final String okButton, final String cancelButton,
                                                     final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener,
                                                     boolean cancelable) {
        KontaktDialogFragment f = new KontaktDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message of dialog", message);
        bundle.putString("title of a dialog", title);
        bundle.putInt("image res id", imageResId);
        bundle.putString("ok button", okButton);
        bundle.putString("cancel button", cancelButton);

        f.okListener = okListener;
        f.cancelListener = cancelListener;
        f.setArguments(bundle);
        f.setCancelable(cancelable);
        // The no-title style keeps the window from drawing its own title, since the layout
        // supplies its own title text.
        f.setStyle(STYLE_NO_TITLE, 0);
        return f;
    }

    protected static KontaktDialogFragment newInstance(Dialogs.Builder builder) {
        return newInstance(
                builder.getTitle(),
                builder.getMessage(),
                builder.getImageResId(),
                builder.getOkButton(),
                builder.getCancelButton(),
                builder.getOkListener(),
                builder.getCancelListener(),
                builder.isCancelable()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog_kontakt_message layout supplies the views bound in onViewCreated.
        View v = inflater.inflate(R.layout.dialog_kontakt_message, container);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        titleText.setText(getArguments().getString("title of a dialog"));
        messageText.setText(getArguments().getString("message of dialog"));
        // With no image set on the builder, this id is 0.
        image.setImageResource(getArguments().getInt("image res id"));
        styleButtons();
    }

    private void styleButtons() {
        String okButtonText = getArguments().getString("ok button");
        String cancelButtonText = getArguments().getString("cancel button");
        // A button is configured only when its label is non-null. An empty label still counts and
        // gives a button with no text, unlike the choice dialog's fallback.
        if (null != okButtonText) {
            okButton.setText(okButtonText);
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener that is set must dismiss the dialog itself, because this branch
                    // does not; without a listener the click just dismisses. The which argument is
                    // 0 for both buttons, so a listener cannot tell them apart by it.
                    if (null != okListener) {
                        okListener.onClick(getDialog(), 0); //we don't need which!
                    } else {
                        dismiss();
                    }
                }
            });
        }
        if (null != cancelButtonText) {
            cancelButton.setText(cancelButtonText);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancelListener) {
                        cancelListener.onClick(getDialog(), 0); //which not needed
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        // Unbinding before super nulls the view fields once the view is gone.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
