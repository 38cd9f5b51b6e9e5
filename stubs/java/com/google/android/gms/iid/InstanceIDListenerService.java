// Stand-in for Google Play services' InstanceIDListenerService: a service told when the instance-id tokens must be renewed.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Each start of the service means the tokens were refreshed (start it with any intent, e.g.
 * Robolectric.buildService(Subclass.class).create().startCommand(0, 1)).
 */
public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
