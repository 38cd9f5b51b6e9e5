/*
 * Reacts to the Instance ID service reporting a token change. It drops the stored token and starts
 * GcmService again, so that service then runs with no token saved. The controller is injected in
 * onCreate, after super.onCreate, so it is set before this callback uses it.
 */
package io.kontakt.app.gcm;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

import io.kontakt.app.account.service.GcmService;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class GcmTokenRefreshService extends InstanceIDListenerService {

  public static final String TAG = "GcmTokenRefreshService";

  @Inject
  GcmController gcmController;

  @Override
  public void onCreate() {
    super.onCreate();

    // Injection must happen here, because the field is read in onTokenRefresh and stays null until
    // then.
    KontaktInjector.getComponent().inject( this );
  }

  @Override
  public void onTokenRefresh() {
    Log.d( TAG, "Called onTokenRefresh()" );

    // Clear the current token in shared preferences.
    gcmController.clearDeviceToken();

    // Run the GcmService again with the token cleared.
    Intent serviceIntent = new Intent( getApplicationContext(), GcmService.class );
    startService( serviceIntent );
  }
}
