/*
 * Bound service that hands every client the same static binder, so it stays running only while
 * something is bound to it.
 */
package io.kontakt.app.browser;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {

    private static final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
