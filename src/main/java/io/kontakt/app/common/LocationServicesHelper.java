/*
 * Wraps a Google Play services client for the location services API and uses it to check the
 * device location settings before running an action. connect must have completed before
 * ensureLocationSettings for the check to happen, since an unconnected client sends the action
 * straight through; disconnect releases the client. The check is asynchronous, so the action may
 * run later in the result callback, or not at all when the settings are not satisfied.
 */
package io.kontakt.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public final class LocationServicesHelper {

    private static final String logTag = LocationServicesHelper.class.getSimpleName();
    private final GoogleApiClient client;

    public LocationServicesHelper(Context context) {
        client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
    }

    public void connect() {
        client.connect();
    }

    public void disconnect() {
        client.disconnect();
    }

    /**
     * On Android M and above with a connected client, checks the location settings: runs the action
     * when they are satisfied, otherwise asks the user to resolve them. In all other cases runs the
     * action right away.
     */
    public void ensureLocationSettings(final Activity activity, final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.client.isConnected()) {
            // The check is made against a LocationRequest with default parameters.
            final LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(new LocationRequest())
                    .setAlwaysShow(true)
                    .build();

            LocationServices.SettingsApi
                    .checkLocationSettings(client, settingsRequest)
                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    runnable.run();
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    Log.d(logTag, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                                    try {
                                        // The action is not run here. The user's answer reaches
                                        // the activity's onActivityResult with request code 192,
                                        // so the caller must run the action again from there.
                                        status.startResolutionForResult(activity, 192);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.i(logTag, "PendingIntent unable to execute request.");
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    Log.d(logTag, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                                    // Status codes other than these three fall through silently
                                    // and leave the action unrun.
                                    break;
                            }
                        }
                    });
        } else {
            runnable.run();
        }
    }
}
