/*
 * Ties the base DFU service to this app by naming WelcomeActivity as its target activity.
 */
package io.kontakt.app.preview.domain.firmware.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import io.kontakt.app.welcome.WelcomeActivity;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return WelcomeActivity.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
