package io.kontakt.app.account;

import android.app.Activity;
import android.app.ProgressDialog;

import io.kontakt.app.common.ui.dialogs.Dialogs;

/**
 * The one request that a sign-in or sign-up screen waits for, with its progress dialog: answers
 * that come while no request of the screen runs belong to another screen.
 */
class RequestProgress {

    private final Activity activity;
    private ProgressDialog progressDialog;
    private boolean requestPending;

    RequestProgress(Activity activity) {
        this.activity = activity;
    }

    void show(int message) {
        requestPending = true;
        hide();
        progressDialog = Dialogs.showProgressDialog(activity, null, activity.getString(message));
    }

    /**
     * True when the screen waits for an answer; the wait ends here.
     */
    boolean takeAnswer() {
        boolean pending = requestPending;
        requestPending = false;
        hide();
        return pending;
    }

    void hide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
