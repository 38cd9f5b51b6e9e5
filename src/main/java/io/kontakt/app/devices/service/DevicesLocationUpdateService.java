/*
 * Each start of the service queues one upload run on a single background thread. A run stops when
 * no admin key is stored or the device repository is empty. Otherwise it turns every device into
 * an id, latitude and longitude entry and posts them as one JSON array. On a successful response
 * it marks each of those devices as needing no more location sync. The Retrofit API is built in
 * onCreate and rebuilt on the environment-changed broadcast. Removing the task cancels the cached
 * alarm intent, unregisters the receiver and stops the service.
 */
package io.kontakt.app.devices.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kontakt.sdk.android.cloud.util.StringUtils;
import com.kontakt.sdk.android.common.model.Device;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.LocationSyncStatus;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.devices.api.DeviceApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Started service that sends the latitude and longitude of every stored device whose location
 * waits to be sent to the cloud API in a single request; the interval constant implies it is
 * rescheduled by an alarm.
 */
public class DevicesLocationUpdateService extends Service {

    private static final String TAG = DevicesLocationUpdateService.class.getSimpleName();

    /**
     * Forty-five seconds, which converts to 45000 ms.
     */
    public static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(45);

    /**
     * Static, so getPendingIntent and onTaskRemoved share a single PendingIntent within the
     * process.
     */
    private static PendingIntent cachedPendingIntent;

    /*services*/
    @Inject
    AppController appController;

    @Inject
    DataProvider dataProvider;

    @Inject
    OkHttpClient httpClient;

    @Inject
    Gson gson;

    @Inject
    DatabaseManager databaseManager;

    @Inject
    AppConfiguration appConfiguration;

    private DeviceApi deviceApi;
    /**
     * One thread runs queued runs one after another, so two starts never build requests at the
     * same time; the network call itself is enqueued and finishes later.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Runnable locationUpdateTask = new Runnable() {
        @Override
        public void run() {

            final String adminKey = appController.getAdminKey();
            // The configured API version is appended to a vendor media type; the header goes with
            // the admin key on the request.
            final String acceptHeader = "application/vnd.com.kontakt+json;version=" + appConfiguration.getApiVersion();

            // A null or empty admin key counts as logged out, so nothing is read or sent.
            if (TextUtils.isEmpty(adminKey)) {
                Log.i(TAG, "User logged out - no need to update locations");
                return;
            }

            Log.i(TAG, "Starting device location update ...");

            // Every device the repository returns is sent; the run applies no filter of its own.
            List<DeviceWrapper> devices = dataProvider.getDeviceRepository().getDevices();
            if (devices.isEmpty()) {
                Log.i(TAG, "No devices to update");
                return;
            }

            final List<DeviceLocationEntry> deviceLocations = buildLocationEntries(devices);
            // Serialised as a JSON array of objects with keys uniqueId, lat and lng, in repository
            // order.
            final String payload = gson.toJson(deviceLocations);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), payload);

            deviceApi.updateDevice(adminKey, acceptHeader, body).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only a successful HTTP response marks devices synced; an error status or a
                    // network failure only logs and leaves their status unchanged.
                    if (response.isSuccessful()) {
                        markLocationsSynced(deviceLocations);
                        logUpdatedDevices(deviceLocations);
                    } else {
                        Log.e(TAG, "Devices location not updated");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e(TAG, "Error while trying to update devices location: " + t.getMessage());
                }
            });
        }
    };

    /**
     * Rebuilding deviceApi here makes later runs use the newly configured environment; a request
     * already enqueued keeps its old base URL.
     */
    private final BroadcastReceiver environmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Got ENVIRONMENT_CHANGED broadcast");
            createDeviceApi();
        }
    };

    public static PendingIntent getPendingIntent(Context context) {
        // Built once from the application context and reused, so later calls ignore their context;
        // FLAG_CANCEL_CURRENT matters only on that first build.
        if (null == cachedPendingIntent) {
            cachedPendingIntent = PendingIntent.getService(context.getApplicationContext(), 0,
                    new Intent(context.getApplicationContext(), DevicesLocationUpdateService.class),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return cachedPendingIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before createDeviceApi, which reads appConfiguration, gson and httpClient.
        KontaktInjector.getComponent().inject(this);
        registerEnvironmentReceiver();
        createDeviceApi();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command queues one run, so several quick starts give several uploads in
        // sequence.
        executor.submit(locationUpdateTask);
        // service should be restarted if killed
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (manager != null) {
            // Cancels the alarm set with the intent from getPendingIntent, so that alarm schedules
            // no more starts.
            manager.cancel(cachedPendingIntent);
            Log.i(TAG, "Service intent cancelled");
        } else {
            Log.e(TAG, "Alarm manager not initialized");
        }
        unregisterEnvironmentReceiver();
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    private void registerEnvironmentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.kontakt.app.action.ENVIRONMENT_CHANGED_ACTION");
        registerReceiver(environmentReceiver, filter);
        Log.i(TAG, "Receiver registered");
    }

    private void unregisterEnvironmentReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored, so repeated calls do no harm.
            unregisterReceiver(environmentReceiver);
            Log.i(TAG, "Receiver unregistered");
        } catch (IllegalArgumentException e) {
            // receiver was not registered .. no need to handle this exception
        }
    }

    private void createDeviceApi() {
        // The base URL comes from the current environment setting, and the same gson also
        // serialises the payload.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(appConfiguration.getEnvironment())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        deviceApi = retrofit.create(DeviceApi.class);
    }

    /**
     * Produces one entry per wrapper in the same order; the coordinates are parsed in the entry
     * constructor.
     */
    private List<DeviceLocationEntry> buildLocationEntries(List<DeviceWrapper> deviceWrappers) {
        List<DeviceLocationEntry> locationEntries = new ArrayList<>();
        for (DeviceWrapper deviceWrapper : deviceWrappers) {
            Device device = deviceWrapper.getDevice();
            locationEntries.add(new DeviceLocationEntry(
                    device.getUniqueId(), device.getLatitude(), device.getLongitude()));
        }
        return locationEntries;
    }

    private void markLocationsSynced(List<DeviceLocationEntry> deviceLocations) {
        for (DeviceLocationEntry deviceLocation : deviceLocations) {
            String deviceId = deviceLocation.uniqueId;
            // Each device's row is set to SYNC_NOT_NEED one at a time through the content
            // resolver.
            databaseManager.updateDeviceLocationStatus(getContentResolver(), deviceId, LocationSyncStatus.SYNC_NOT_NEED);
        }
    }

    private void logUpdatedDevices(List<DeviceLocationEntry> deviceLocations) {
        List<String> ids = new ArrayList<>();
        for (DeviceLocationEntry entry : deviceLocations) {
            ids.add(entry.uniqueId);
        }
        // For example, ids "a1" and "b2" are logged as "a1,b2".
        Log.i(TAG, "Updated location for devices: " + StringUtils.join(ids, ","));
    }

    private class DeviceLocationEntry {

        @SerializedName("uniqueId")
        final String uniqueId;

        @SerializedName("lat")
        final double latitude;

        @SerializedName("lng")
        final double longitude;

        /**
         * Coordinates arrive as strings and are parsed with Double.valueOf, so "52.23" becomes
         * 52.23; a non-numeric string throws NumberFormatException, which ends that run before any
         * request is sent.
         */
        private DeviceLocationEntry(String uniqueId, String latitude, String longitude) {
            this.uniqueId = uniqueId;
            this.latitude = Double.valueOf(latitude);
            this.longitude = Double.valueOf(longitude);
        }
    }
}
