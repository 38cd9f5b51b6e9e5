/*
 * Central factory for the app's dialogs. Progress dialogs are built directly on a themed context
 * and returned to the caller. Fragment dialogs are described with a Builder: Builder.show calls
 * showFragment, which asks createFragment to pick and construct the fragment class for the
 * builder's Type. showFragment then adds that fragment to the FragmentManager under the given tag.
 */
package io.kontakt.app.common.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;

import io.kontakt.app.R;
import io.kontakt.app.preview.domain.validation.Validator;

public final class Dialogs {

    public static ProgressDialog createProgressDialog(final Context context, final String title, final String message) {
        ProgressDialog dialog;
        // The dialog is styled by wrapping the caller's context in R.style.ProgressDialogTheme
        // rather than by passing a theme id; it is returned unshown.
        Context wrapper = new ContextThemeWrapper(context, R.style.ProgressDialogTheme);
        dialog = new ProgressDialog(wrapper);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    public static ProgressDialog showProgressDialog(final Context context, final String title, final String message) {
        // The caller owns the returned dialog and must dismiss it.
        ProgressDialog progressDialog = createProgressDialog(context, title, message);
        progressDialog.show();
        return progressDialog;
    }

    private static DialogFragment createFragment(Builder builder) {
        BaseDialogFragment fragment = null;
        // A null type makes this switch throw NullPointerException, so every Builder needs a
        // non-null Type.
        switch (builder.type) {
            case ALERT:
                fragment = AlertDialogFragment.newInstance(builder);
                break;
            case CHOICE:
                fragment = ChoiceDialogFragment.newInstance(builder);
                break;
            case KONTAKT_MESSAGE:
                fragment = KontaktDialogFragment.newInstance(builder);
                break;
            case KONTAKT_INPUT:
                fragment = KontaktInputDialogFragment.newInstanceFromBuilder(builder);
        }
        return fragment;
    }

    private static DialogFragment showFragment(Builder builder, FragmentManager fm, String tag, boolean allowStateLoss) {
        DialogFragment fragment = createFragment(builder);

        // Without a FragmentManager nothing is added and null is returned, so callers must check
        // the result.
        if (fragment != null && fm != null) {
            if (allowStateLoss) {
                // commit only schedules the transaction, so the returned fragment is not yet
                // attached or showing. commitAllowingStateLoss also permits adding after the host
                // has saved its state, at the cost of losing the dialog if that state is restored.
                fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            } else {
                fm.beginTransaction().add(fragment, tag).commit();
            }
        } else {
            fragment = null;
        }
        return fragment;
    }

    public enum Type {
        ALERT, CHOICE, KONTAKT_MESSAGE, KONTAKT_INPUT
    }

    /**
     * Mutable description of a dialog; unset values keep their defaults: null strings and
     * listeners, imageResId 0 and cancelable false. The alert fragment reads the title, message,
     * icon and OK listener. The choice fragment reads the title, message, both labels and both
     * listeners. The Kontakt message fragment reads those plus imageResId and cancelable.
     */
    public static class Builder {

        private boolean cancelable;
        private int imageResId;
        private String title;
        private String message;
        private String okButton;
        private String cancelButton;
        private String inputHint;
        private String neutralButton;
        private Drawable icon;
        private DialogInterface.OnClickListener okListener;
        private DialogInterface.OnClickListener cancelListener;
        private KontaktInputDialogFragment.OnInputConfirmedListener inputConfirmedListener;
        private Validator<String> validator;
        private Type type;

        /**
         * The type is fixed at construction and decides which fragment class show() creates.
         */
        public Builder(Type type) {
            this.type = type;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public Builder setOkListener(DialogInterface.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setNeutralButton(String n) {
            this.neutralButton = n;
            return this;
        }

        public Builder setOkButton(String okButton) {
            this.okButton = okButton;
            return this;
        }

        public Builder setCancelButton(String cancelButton) {
            this.cancelButton = cancelButton;
            return this;
        }

        public Builder setInputConfirmedListener(KontaktInputDialogFragment.OnInputConfirmedListener listener) {
            this.inputConfirmedListener = listener;
            return this;
        }

        public Builder setInputHint(String inputHint) {
            this.inputHint = inputHint;
            return this;
        }

        public Builder setValidator(Validator<String> v) {
            this.validator = v;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getImageResId() {
            return imageResId;
        }

        public String getOkButton() {
            return okButton;
        }

        public String getCancelButton() {
            return cancelButton;
        }

        public String getInputHint() {
            return inputHint;
        }

        public String getNeutralButton() {
            return neutralButton;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public DialogInterface.OnClickListener getOkListener() {
            return okListener;
        }

        public DialogInterface.OnClickListener getCancelListener() {
            return cancelListener;
        }

        public KontaktInputDialogFragment.OnInputConfirmedListener getInputConfirmedListener() {
            return inputConfirmedListener;
        }

        public Validator<String> getValidator() {
            return validator;
        }

        public DialogFragment show(FragmentManager fm, String tag) {
            // Always allows state loss; returns null when the FragmentManager is null.
            return showFragment(this, fm, tag, true);
        }
    }
}
