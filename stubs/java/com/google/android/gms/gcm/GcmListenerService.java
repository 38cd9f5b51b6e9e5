// Stand-in for Google Play services' GcmListenerService: a service that hands each push message to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * A message arrives as a start intent (see messageIntent); its extras, less "from", are the data.
 */
public class GcmListenerService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_FROM = "from";

    /**
     * The intent that delivers a message to the given listener service, e.g.
     * Robolectric.buildService(service, messageIntent(context, service, from, data)).create().startCommand(0, 1).
     */
    public static Intent messageIntent(Context context, Class<? extends GcmListenerService> service, String from, Bundle data) {
        Intent intent = new Intent(context, service).setAction(ACTION_RECEIVE);
        intent.putExtras(data);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
            String from = data.getString(EXTRA_FROM);
            data.remove(EXTRA_FROM);
            // Called on the calling thread; Play services calls onMessageReceived on a background
            // thread.
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
