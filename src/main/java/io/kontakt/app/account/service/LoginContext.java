/*
 * Turns a completed sign-in into app state. login registers an Android Account named by the user's
 * email, then stores the manager, API key and personal data through AppController and the
 * database. It then initialises the Kontakt SDK and the API client with the saved key and enables
 * sync. A missing profile image is replaced by a Gravatar URL built from the MD5 of the email.
 */
package io.kontakt.app.account.service;

import android.accounts.Account;
import android.content.Context;

import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.model.Manager;

import io.kontakt.app.R;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.utils.EncryptUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;

import javax.inject.Inject;

/**
 * Stores PersonalData | UserCredentials to our AppController.
 * Initialize appropriate SDKs.
 */
public class LoginContext {

    @Inject
    AppController appController;

    @Inject
    Context context;

    @Inject
    ApiClient apiClient;

    public LoginContext() {
        KontaktInjector.getComponent().inject(this);
    }

    public void login(UserCredentials credentials, PersonalData personalData) {
        Manager manager = credentials.getUser();
        String authname = context.getString(R.string.account_type);
        Account account = new Account(personalData.getEmail(), authname);
        if (personalData.getImageUrl() == null) {
            String avatar = buildAvatarUrl(personalData.getEmail());
            personalData.setImageUrl(avatar);
        }
        // Failures while replacing the account or saving the manager are swallowed, so the key,
        // login flag and personal data are still stored.
        try {
            appController.replaceAccount(account);
            DatabaseManager.saveManager(context, manager);
        } catch (Exception ignored) {
        }
        appController.saveAdminKey(credentials.getApiKey());
        appController.setUserLoggedIn(true);
        appController.savePersonalData(personalData);
        // The key is read back from AppController, so the SDK and API client get the value that
        // was just saved.
        String adminKey = appController.getAdminKey();
        KontaktSDK.initialize(adminKey);
        apiClient.initialize(adminKey);
        appController.setSyncEnabled(true);
    }

    private String buildAvatarUrl(String email) {
        // d=404 makes Gravatar answer with 404 instead of a default image when the email has no
        // avatar.
        return "https://www.gravatar.com/avatar/" + EncryptUtils.md5(email) + "?d=404";
    }
}
