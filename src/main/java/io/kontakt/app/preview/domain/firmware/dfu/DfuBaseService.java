package io.kontakt.app.preview.domain.firmware.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

public abstract class DfuBaseService extends IntentService {

    public DfuBaseService() {
        super("DfuBaseService");
    }

    protected abstract Class<? extends Activity> getTargetActivity();

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
