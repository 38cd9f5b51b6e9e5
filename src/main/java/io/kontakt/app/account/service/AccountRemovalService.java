/*
 * Runs account removal as a started Android service. Each start with a non-null intent queues one
 * removal task on a single-thread executor. The task reads the personal data, clears the proximity
 * factory's cache and delegate, deletes the GCM instance ID and stored token, and wipes the
 * database, caches and metadata. It then signs out of the login provider and removes the account
 * through AppController. Google sign-out continues asynchronously from onConnected. The outcome is
 * posted on the bus as an AccountRemoveEvent, and the service stops itself.
 */
package io.kontakt.app.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.iid.InstanceID;
import com.squareup.otto.Bus;

import io.kontakt.app.account.model.AccountRemoveEvent;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.answers.event.SignOutEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.ble.ProximityManagerFactory;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.gcm.GcmController;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.cache.DeviceMemoryCache;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Account removal service, the main logic connected with the account removal.<br/>
 * Posts an {@link AccountRemoveEvent} once the removal is finished.
 */

public class AccountRemovalService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String logTag = AccountRemovalService.class.getSimpleName();

    @Inject
    AppController appController;

    @Inject
    GcmController gcmController;

    @Inject
    SyncHelper syncHelper;

    @Inject
    Bus bus;

    @Inject
    GoogleApiClient googleApiClient;

    @Inject
    ApplicationSettings settings;

    /**
     * With a single thread, repeated starts run their removal tasks one after another, never in
     * parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void start(Context context) {
        context.startService(new Intent(context, AccountRemovalService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        // Removes the callbacks that disconnectGoogle registered, so the injected client stops
        // calling back into a destroyed service.
        googleApiClient.unregisterConnectionCallbacks(this);
        googleApiClient.unregisterConnectionFailedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            scheduleRemoval();
        }
        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed until it is started explicitly again.
        return START_NOT_STICKY;
    }

    private void scheduleRemoval() {
        executor.submit(removalTask);
    }

    private void clearLocalData() {
        appController.setSyncEnabled(false);
        DatabaseManager.deleteDatabase(this);
        DeviceMemoryCache.clear();
        syncHelper.clearMetaData();
        settings.clearMetaData();
    }

    private void removeGcmToken() {
        // Token removal is best-effort. An IOException is only logged, and the finally block
        // clears the stored device token in every case.
        try {
            InstanceID.getInstance(this).deleteInstanceID();
        } catch (IOException e) {
            Log.e(logTag, "removeGcmToken() - could not delete instance ID");
        } finally {
            gcmController.clearDeviceToken();
        }
    }

    private void stopProximity() {
        ProximityManagerFactory proximityManagerFactory = KontaktInjector
                .getComponent().getProximityManagerFactory();
        proximityManagerFactory.clearCache();
        proximityManagerFactory.clearDelegate();
    }

    private PersonalData getPersonalData() {
        return appController.getPersonalData();
    }

    private void removeAccount() {
        // Both listener branches post an event and stop the service, so the result of this call
        // decides the success flag the UI receives.
        appController.removeAccount(new AppController.AccountRemovalListener() {

            @Override
            public void onAccountRemoved() {
                bus.post(new AccountRemoveEvent(true));
                stopSelf();
            }

            @Override
            public void onAccountRemovalFailed() {
                bus.post(new AccountRemoveEvent(false));
                stopSelf();
            }
        });
    }

    private void disconnectGoogle() {
        // After connect the removal continues only from onConnected. The suspension and failure
        // callbacks below do nothing.
        googleApiClient.registerConnectionCallbacks(this);
        googleApiClient.registerConnectionFailedListener(this);
        googleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        signOutGoogle();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void signOutGoogle() {
        // If the client is not connected at this point, no sign-out or account removal happens
        // from this call.
        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.d(logTag, "Sign out status = " + status);
                            // Disconnects once sign-out reports a result, whatever its status, and
                            // only then removes the account.
                            googleApiClient.disconnect();
                            removeAccount();
                        }
                    });
        }
    }

    private void logSignOut(Provider provider) {
        AnswersLogger.logCustomEvent(new SignOutEvent(provider));
    }

    private Runnable removalTask = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d(logTag, "run remove account");
                // Read before clearLocalData runs, so the provider choice below uses the data as
                // it was before the wipe.
                PersonalData personalData = getPersonalData();
                stopProximity();
                removeGcmToken();
                clearLocalData();
                // With no personal data, the provider sign-out is skipped, the account is removed
                // directly and no sign-out event is logged.
                if (personalData == null) {
                    removeAccount();
                } else {
                    Provider provider = personalData.getProvider();
                    if (Provider.GOOGLE_PLUS == provider) {
                        disconnectGoogle();
                    } else if (Provider.FACEBOOK == provider) {
                        LoginManager.getInstance().logOut();
                        removeAccount();
                    } else {
                        removeAccount();
                    }
                    // Logged right after the provider step is started. For Google this happens
                    // before the asynchronous sign-out has finished.
                    logSignOut(provider);
                }
            } catch (Exception e) {
                // Covers only exceptions thrown synchronously in this task. It posts a failed
                // AccountRemoveEvent and stops the service.
                Log.e(logTag, "run() - account removal failed", e);
                bus.post(new AccountRemoveEvent(false));
                stopSelf();
            }
        }
    };
}
