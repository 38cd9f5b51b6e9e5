/*
 * Answers the Android account manager for the app's account type. Requests to add an account or
 * update credentials get an intent for the sign-in screen. A token request gets the stored admin
 * key while a signed-in account has one. The injected AppController decides which of the two a
 * token request receives.
 */
package io.kontakt.app.account.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

/**
 * Authenticator of the "io.kontakt.account" accounts, served by LoginService. Adding an account
 * from the system settings opens the sign-in screen; the token of the account is its admin key.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Named by string, so setClassName looks the activity up in the injected context's package
     * when the intent is built.
     */
    private static final String SIGN_IN_ACTIVITY = "io.kontakt.app.account.SignInActivity";

    @Inject
    Context context;
    @Inject
    AppController appController;

    public AccountAuthenticator(Context context) {
        super(context);
        // Fills context and appController; every method that builds a sign-in intent or reads the
        // key depends on this having run.
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return signInIntentBundle(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    /**
     * Without a signed-in account the sign-in screen is returned instead of a token.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // The key is read only while logged in. getAdminKey may still return null, for example
        // when the stored key cannot be decrypted, and that also leads to sign-in.
        String adminKey = appController.hasLoggedInAccount() ? appController.getAdminKey() : null;
        if (adminKey == null) {
            return signInIntentBundle(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // The same admin key is returned whatever authTokenType asks for.
        result.putString(AccountManager.KEY_AUTHTOKEN, adminKey);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return signInIntentBundle(response);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Every feature query is answered false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    private Bundle signInIntentBundle(AccountAuthenticatorResponse response) {
        Intent intent = new Intent().setClassName(context, SIGN_IN_ACTIVITY);
        // The response travels with the intent so the sign-in screen can report its result back to
        // the caller.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
