package io.kontakt.app.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class DevicePreviewActivity extends AppCompatActivity {

    private static final String EXTRA_DEVICE = "device";

    @Inject
    PermissionChecker permissionChecker;
    @Inject
    AppController appController;

    public static Intent createIntent(Context context, ScannedDevice device) {
        Intent intent = new Intent(context, DevicePreviewActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
    }
}
