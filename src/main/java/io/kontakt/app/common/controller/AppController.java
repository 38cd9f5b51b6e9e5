package io.kontakt.app.common.controller;

import android.accounts.Account;

import io.kontakt.app.account.model.PersonalData;

import java.util.Set;

/**
 * The signed-in account, its admin key and personal data, the sync requests made for it, and the
 * flags that tell whether a device is being worked on.
 */
public interface AppController {

    interface AccountRemovalListener {
        void onAccountRemoved();

        void onAccountRemovalFailed();
    }

    boolean hasAccount();

    /**
     * True only with both an account and the login flag; an account alone is not enough.
     */
    boolean hasLoggedInAccount();

    void setUserLoggedIn(boolean loggedIn);

    void replaceAccount(Account account);

    /**
     * The listener hears exactly one of the two results.
     */
    void removeAccount(AccountRemovalListener listener);

    void saveAdminKey(String adminKey);

    /**
     * Returns null when no key is stored or the stored key cannot be decrypted.
     */
    String getAdminKey();

    void savePersonalData(PersonalData personalData);

    PersonalData getPersonalData();

    void setSyncEnabled(boolean enabled);

    /**
     * Returns whether a sync was requested.
     */
    boolean requestSyncWithMode(int mode);

    void requestSyncForSources(Set<String> uniqueIds);

    void requestForcedSyncForSources(Set<String> uniqueIds);

    boolean isSyncActive();

    /**
     * False within the minimum interval after markSyncStarted.
     */
    boolean canStartSync();

    void markSyncStarted();

    boolean isWorkingWithBeacon();

    void setWorkingWithBeacon(boolean working);

    boolean isFirmwareUpdateInProgress();

    void setFirmwareUpdateInProgress(boolean inProgress);
}
