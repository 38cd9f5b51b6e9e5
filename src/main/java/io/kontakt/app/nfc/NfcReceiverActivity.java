package io.kontakt.app.nfc;

import android.app.Activity;
import android.os.Bundle;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class NfcReceiverActivity extends Activity {

    @Inject
    AppController appController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
    }
}
