package io.kontakt.app.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.welcome.WelcomeActivity;

import javax.inject.Inject;

/**
 * Entry for a tag the phone reads over NFC: opens the main screen when an account is signed in,
 * else the welcome screen, and finishes without showing anything itself.
 */
public class NfcReceiverActivity extends Activity {

    @Inject
    AppController appController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
        if (appController.hasLoggedInAccount()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(WelcomeActivity.createIntent(this, 0));
        }
        finish();
    }
}
