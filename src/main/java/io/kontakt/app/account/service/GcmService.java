/*
 * Registers this device for push notifications. Each handled intent returns early when a device
 * token is already stored. Otherwise it loads the Manager from the database and, if the manager's
 * id is non-empty, requests a GCM token from InstanceID and sends it to the Kontakt cloud. The
 * token is saved through GcmController only when the cloud call succeeds, so after a failure a
 * later intent tries again. Intents are handled one at a time on the IntentService worker thread.
 */
package io.kontakt.app.account.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.api.NotificationsApi;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.common.model.Manager;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.gcm.GcmController;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.inject.Inject;

public class GcmService extends IntentService {

    private static final String logTag = GcmService.class.getSimpleName();

    @Inject
    GcmController gcmController;

    @Inject
    ApiClient apiClient;

    public GcmService() {
        super(logTag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!TextUtils.isEmpty(gcmController.getDeviceToken())) {
            Log.d(logTag, "Stop GCM registration DeviceToken is already stored.");
            return;
        }
        Manager manager = DatabaseManager.getManager(getContentResolver());
        // If no Manager has been saved, for example one stored by LoginContext at login, the
        // intent does nothing.
        if (manager != null) {
            if (TextUtils.isEmpty(manager.getId().toString())) {
                Log.e(logTag, "Manager Unique ID is null. Can't continue GCM registration");
            } else {
                // requestToken returns null when InstanceID throws, and that value is still passed
                // on to registerToken.
                String token = requestToken();
                registerToken(token);
            }
        }
    }

    private String requestToken() {
        String token = null;
        try {
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM");
            Log.i(logTag, "Device Token received: " + token);
        } catch (IOException e) {
            Log.e(logTag, "Error while receiving token " + e.getMessage());
        }
        return token;
    }

    private void registerToken(final String token) {
        try {
            // The request runs with the application context and reports through the callback.
            // Exceptions from the reflective lookup or the request setup are caught below and only
            // logged.
            getNotificationsApi().registerToken(token)
                    .withContext(getApplicationContext())
                    .execute(new CloudCallback<Void>() {
                        @Override
                        public void onSuccess(Void result, CloudHeaders headers) {
                            gcmController.saveDeviceToken(token);
                            Log.i(logTag, "Token successfully registered");
                        }

                        @Override
                        public void onError(CloudError error) {

                        }
                    });
        } catch (Exception e) {
            Log.e(logTag, "Error while registering token: " + e.getMessage());
        }
    }

    /*
    Since the KontaktCloud does not provide a public access to {@link NotificationsApi}
    Here we need to call that scope via reflection.
     */
    private NotificationsApi getNotificationsApi() throws Exception {
        KontaktCloud kontaktCloud = apiClient.getCloud();
        String methodName = "notificationsApi";
        // getDeclaredMethod searches only the runtime class itself, so the method must be declared
        // there. setAccessible then allows a non-public method to be invoked.
        Method notificationApiMethod = kontaktCloud.getClass().getDeclaredMethod(methodName);
        notificationApiMethod.setAccessible(true);
        return (NotificationsApi) notificationApiMethod.invoke(kontaktCloud);
    }
}
