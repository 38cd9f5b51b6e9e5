package io.kontakt.app.common.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.sync.cache.DeviceMemoryCache;
import io.kontakt.app.sync.manager.resource.Resource;

import java.security.GeneralSecurityException;
import java.util.Set;

/**
 * Keeps the one Android account of the app, its sync settings and requests, and in the
 * "app_controller" preferences the login flag, the admin key (encrypted with a key stored beside
 * it) and the personal data as JSON. The extras of the sync requests are the ones SyncAdapter and
 * the sync managers read.
 */
public class AppControllerImpl extends AbstractController implements AppController {

    private static final String TAG = AppControllerImpl.class.getSimpleName();

    public static final String ACCOUNT_TYPE = "io.kontakt.account";
    public static final String AUTHORITY = "io.kontakt.app.provider.data";

    private static final String USER_LOGGED_IN = "user_logged_in";
    private static final String ADMIN_KEY = "admin_key";
    private static final String ENCRYPTION_KEY = "encryption_key";
    private static final String PERSONAL_DATA = "personal_data";

    /**
     * A sync is not started again within this time of the last start.
     */
    private static final long MIN_SYNC_INTERVAL_MS = 5000L;

    private final Context context;
    private final Crypto crypto;
    private final Gson gson;

    private volatile long lastSyncStart = -1;
    private volatile boolean workingWithBeacon;
    private volatile boolean firmwareUpdateInProgress;

    public AppControllerImpl(Context context, Crypto crypto, Gson gson) {
        super("app_controller", context);
        this.context = context;
        this.crypto = crypto;
        this.gson = gson;
    }

    @Override
    public boolean hasAccount() {
        return getAccount() != null;
    }

    @Override
    public boolean hasLoggedInAccount() {
        return hasAccount() && preferenceEditor.getBoolean(USER_LOGGED_IN);
    }

    @Override
    public void setUserLoggedIn(boolean loggedIn) {
        preferenceEditor.putBoolean(USER_LOGGED_IN, loggedIn);
    }

    /**
     * The new account is added before the old ones go, so the app is never left without an account
     * (which would start the account removal). Another account's local data goes first, as on
     * sign-out.
     */
    @Override
    public void replaceAccount(Account account) {
        AccountManager accountManager = AccountManager.get(context);
        Account previous = getAccount();
        if (previous != null && !previous.equals(account)) {
            setSyncEnabled(false);
            DatabaseManager.deleteDatabase(context);
            DeviceMemoryCache.clear();
            KontaktInjector.getComponent().getSyncHelper().clearMetaData();
        }
        if (!account.equals(previous)) {
            accountManager.addAccountExplicitly(account, null, null);
        }
        for (Account existing : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (!existing.equals(account)) {
                removeFromAccountManager(existing);
            }
        }
    }

    /**
     * Blocks until the account manager is done on API levels below 22, so call it off the main
     * thread. The login flag, admin key and personal data are cleared in any case.
     */
    @Override
    public void removeAccount(AccountRemovalListener listener) {
        setUserLoggedIn(false);
        preferenceEditor.remove(ADMIN_KEY);
        preferenceEditor.remove(PERSONAL_DATA);

        boolean removed = true;
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            removed &= removeFromAccountManager(account);
        }
        if (removed) {
            listener.onAccountRemoved();
        } else {
            listener.onAccountRemovalFailed();
        }
    }

    @Override
    public void saveAdminKey(String adminKey) {
        if (adminKey == null) {
            preferenceEditor.remove(ADMIN_KEY);
            return;
        }
        try {
            preferenceEditor.putString(ADMIN_KEY, crypto.encrypt(adminKey, getEncryptionKey()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt the admin key", e);
        }
    }

    @Override
    public String getAdminKey() {
        String encrypted = preferenceEditor.getString(ADMIN_KEY);
        String key = preferenceEditor.getString(ENCRYPTION_KEY);
        if (encrypted == null || key == null) {
            return null;
        }
        try {
            return crypto.decrypt(encrypted, key);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "Stored admin key cannot be decrypted");
            return null;
        }
    }

    @Override
    public void savePersonalData(PersonalData personalData) {
        preferenceEditor.putString(PERSONAL_DATA, gson.toJson(personalData));
    }

    /**
     * Returns null when nothing is stored; data without a provider is completed from the account.
     */
    @Override
    public PersonalData getPersonalData() {
        String json = preferenceEditor.getString(PERSONAL_DATA);
        if (json == null) {
            return null;
        }
        PersonalData personalData = gson.fromJson(json, PersonalData.class);
        Account account = getAccount();
        if (account != null) {
            personalData.ifNotValidDataBuildFromAccount(account);
        }
        return personalData;
    }

    /**
     * Enabling also asks for a full sync at once, so the local copy is filled after sign-in.
     */
    @Override
    public void setSyncEnabled(boolean enabled) {
        Account account = getAccount();
        if (account == null) {
            return;
        }
        ContentResolver.setIsSyncable(account, AUTHORITY, enabled ? 1 : 0);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, enabled);
        if (enabled) {
            Bundle extras = new Bundle();
            extras.putString("resource", Resource.ALL.name());
            requestSync(account, extras);
        } else {
            ContentResolver.cancelSync(account, AUTHORITY);
        }
    }

    /**
     * Refused while a sync could not start, so the caller does not wait for a sync that will not
     * run.
     */
    @Override
    public boolean requestSyncWithMode(int mode) {
        Account account = getAccount();
        if (account == null || !canStartSync()) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("sync_mode", mode);
        requestSync(account, extras);
        return true;
    }

    @Override
    public void requestSyncForSources(Set<String> uniqueIds) {
        requestSourcesSync(uniqueIds, false);
    }

    @Override
    public void requestForcedSyncForSources(Set<String> uniqueIds) {
        requestSourcesSync(uniqueIds, true);
    }

    @Override
    public boolean isSyncActive() {
        Account account = getAccount();
        return account != null && ContentResolver.isSyncActive(account, AUTHORITY);
    }

    @Override
    public boolean canStartSync() {
        long last = lastSyncStart;
        return last < 0 || SystemClock.elapsedRealtime() - last >= MIN_SYNC_INTERVAL_MS;
    }

    @Override
    public void markSyncStarted() {
        lastSyncStart = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean isWorkingWithBeacon() {
        return workingWithBeacon;
    }

    @Override
    public void setWorkingWithBeacon(boolean working) {
        workingWithBeacon = working;
    }

    @Override
    public boolean isFirmwareUpdateInProgress() {
        return firmwareUpdateInProgress;
    }

    @Override
    public void setFirmwareUpdateInProgress(boolean inProgress) {
        firmwareUpdateInProgress = inProgress;
    }

    private Account getAccount() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * The key is made on first use and kept in the same preferences file.
     */
    private String getEncryptionKey() throws GeneralSecurityException {
        String key = preferenceEditor.getString(ENCRYPTION_KEY);
        if (key == null) {
            key = crypto.generateKey();
            preferenceEditor.putString(ENCRYPTION_KEY, key);
        }
        return key;
    }

    /**
     * SyncAdapter reads the ids as source_id0 .. source_id(length-1).
     */
    private void requestSourcesSync(Set<String> uniqueIds, boolean forced) {
        Account account = getAccount();
        if (account == null || uniqueIds.isEmpty()) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean("sync_source_set", true);
        extras.putInt("source_set_length", uniqueIds.size());
        int i = 0;
        for (String uniqueId : uniqueIds) {
            extras.putString("source_id" + i++, uniqueId);
        }
        extras.putBoolean("force_sync", forced);
        requestSync(account, extras);
    }

    private void requestSync(Account account, Bundle extras) {
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(account, AUTHORITY, extras);
    }

    @SuppressWarnings("deprecation")
    private boolean removeFromAccountManager(Account account) {
        AccountManager accountManager = AccountManager.get(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return accountManager.removeAccountExplicitly(account);
            }
            return accountManager.removeAccount(account, null, null).getResult();
        } catch (Exception e) {
            Log.e(TAG, "Cannot remove account " + account.name, e);
            return false;
        }
    }
}
