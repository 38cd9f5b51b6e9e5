/*
 * Drives account removal from the UI side. The OK button of the confirmRemoval dialog, like
 * startRemoval, stores the calling activity, stops subscription polling, shows a progress dialog
 * and starts AccountRemovalService. The object registers on the Otto bus in its constructor. It
 * unregisters when the first AccountRemoveEvent arrives, or on release. That event hides the
 * progress dialog on the activity's UI thread, then either opens the welcome screen on success or
 * shows a failure toast.
 */
package io.kontakt.app.account.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.kontakt.app.R;
import io.kontakt.app.account.model.AccountRemoveEvent;
import io.kontakt.app.common.ui.dialogs.Dialogs;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.welcome.WelcomeActivity;

import javax.inject.Inject;

/**
 * Default Implementation of {@link AccountRemoval}
 * Please refer to `Confirm` dialog since it & {@link #confirmRemoval(AppCompatActivity)} are connected.<br/>
 * Littile callback process:<br/>
 * 1) Invoke {@link #startRemoval(AppCompatActivity activity)} to start removal service.<br/>
 * 2) {@link AccountRemovalService} will handle the removal process , and will post an event received by {@link #onAccountRemoveEvent(AccountRemoveEvent)}
 * 3) Once a successful {@link AccountRemoveEvent} is received, this Implementation will navigate to the {@link WelcomeActivity}.<br/>
 * <br/>
 */
public class AccountRemovalImpl implements AccountRemoval {

    /**
     * Set only once removal actually starts, not when the dialog is shown, and cleared by release.
     * While it is null, showProgress and the result handler do nothing visible.
     */
    AppCompatActivity activity;

    @Inject
    Bus bus;

    @Inject
    Context context;

    @Inject
    SubscriptionChecker subscriptionChecker;

    ProgressDialog progressDialog;

    public AccountRemovalImpl() {
        // Injection must finish before the next line, because bus is one of the injected fields.
        KontaktInjector.getComponent().inject(this);
        bus.register(this);
    }

    @Override
    public void confirmRemoval(final AppCompatActivity activity) {
        Dialogs.Builder builder = new Dialogs.Builder(Dialogs.Type
                .KONTAKT_MESSAGE)
                .setTitle(context.getString(R.string.settings_dangerous_zone))
                .setMessage(context.getString(R.string.settings_account_removal_confirmation))
                .setImageResId(R.drawable
                        .ic_remove_account)
                .setOkButton(context.getString(R.string.global_ok))
                .setCancelButton(context.getString(R.string.global_cancel))
                .setOkListener((dialog, which) -> {
                    // The activity is stored only after the user confirms, so cancelling leaves
                    // the field as it was.
                    AccountRemovalImpl.this.activity = activity;
                    subscriptionChecker.stopPolling();
                    launchRemovalService();
                    dialog.dismiss();
                });
        builder.show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public void startRemoval(AppCompatActivity activity) {
        this.activity = activity;
        subscriptionChecker.stopPolling();
        launchRemovalService();
    }

    @Override
    public void release() {
        hideProgress();
        activity = null;
        // The event handler may already have unregistered this object. Otto rejects a second
        // unregister, so any exception from it is swallowed here.
        try {
            bus.unregister(this);
        } catch (Exception ignored) {

        }
    }

    @Subscribe
    public void onAccountRemoveEvent(final AccountRemoveEvent event) {
        // Unregisters before handling, so only the first event after registration reaches this
        // instance.
        this.bus.unregister(this);
        if (activity != null) {
            // The event may be delivered off the main thread, so dialog and toast work is moved to
            // the activity's UI thread.
            activity.runOnUiThread(() -> {
                hideProgress();
                if (event.isSuccess()) {
                    navigateToWelcome(activity);
                } else {
                    Toast.makeText(activity, R.string.account_failed_remove,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    void launchRemovalService() {
        showProgress();
        AccountRemovalService.start(context);
    }

    void showProgress() {
        if (activity != null) {
            progressDialog = Dialogs.createProgressDialog(activity, null,
                    context.getString(R.string.account_removing));
            progressDialog.show();
        }
    }

    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void navigateToWelcome(AppCompatActivity activity) {
        activity.startActivity(WelcomeActivity.createIntent(context, Intent.FLAG_ACTIVITY_NEW_TASK));
        // The activity reports result code 10 to its caller before finishing.
        activity.setResult(10);
        activity.finish();
    }
}
