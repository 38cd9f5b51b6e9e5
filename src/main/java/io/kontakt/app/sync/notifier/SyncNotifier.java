/*
 * Broadcasts SyncEvents inside the app through LocalBroadcastManager, but only after start and
 * before stop; sends outside that window are dropped.
 */
package io.kontakt.app.sync.notifier;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import io.kontakt.app.dagger.KontaktInjector;

public final class SyncNotifier {

    public static final String syncEventAction = SyncNotifier.class.getName() + ".SYNC_EVENT";

    private static final LocalBroadcastManager broadcastManager;

    private static boolean enabled;

    /**
     * Runs on first use of the class, so the injector component must already exist by then.
     */
    static
    {
        Context context = KontaktInjector.getComponent().getContext();
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static synchronized void start()
    {
        enabled = true;
    }

    public static synchronized void stop()
    {
        enabled = false;
    }

    /**
     * Shares its lock with start and stop, so each send sees the current flag; the event is put
     * under the "sync_event" key.
     */
    public static synchronized void send(SyncEvent syncEvent)
    {
        if (enabled)
        {
            Intent intent = new Intent(syncEventAction);
            intent.putExtra("sync_event", syncEvent);
            broadcastManager.sendBroadcast(intent);
        }
    }
}
