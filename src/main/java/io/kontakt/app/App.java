package io.kontakt.app;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.kontakt.sdk.android.common.KontaktSDK;

import io.kontakt.app.account.service.GcmService;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.devices.service.DevicesLocationUpdateService;

import javax.inject.Inject;

/**
 * Builds the object graph when the process starts. With a signed-in account it also sets up the
 * cloud clients as sign-in does, and starts the subscription polling, the periodic device location
 * updates and the push registration.
 */
public class App extends Application {

    @Inject
    AppController appController;
    @Inject
    ApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        KontaktInjector.init(this);
        KontaktInjector.getComponent().inject(this);

        String adminKey = appController.hasLoggedInAccount() ? appController.getAdminKey() : null;
        if (adminKey != null) {
            KontaktSDK.initialize(adminKey);
            apiClient.initialize(adminKey);
            KontaktInjector.getComponent().getSubscriptionChecker().startPolling();
            startSignedInServices();
        }
    }

    /**
     * The periodic device location updates and the push registration; the main screen calls this
     * too, so they also start after a sign-in in a running process.
     */
    public void startSignedInServices() {
        startService(new Intent(this, GcmService.class));
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                DevicesLocationUpdateService.UPDATE_INTERVAL_MS, DevicesLocationUpdateService.getPendingIntent(this));
    }
}
