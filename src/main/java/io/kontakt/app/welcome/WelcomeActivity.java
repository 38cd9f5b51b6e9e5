package io.kontakt.app.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class WelcomeActivity extends AppCompatActivity {

    @Inject
    AppController appController;
    @Inject
    Resources resources;

    public static Intent createIntent(Context context, int flags) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(flags);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
    }
}
