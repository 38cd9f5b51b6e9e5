package io.kontakt.app.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the SyncAdapter of the app for the sync framework (res/xml/syncadapter.xml).
 */
public class SyncService extends Service {

    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once for each service instance. Every onBind hands out the binder of this same
        // adapter.
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Depends on onCreate having run, which the framework does before onBind.
        return syncAdapter.getSyncAdapterBinder();
    }
}
