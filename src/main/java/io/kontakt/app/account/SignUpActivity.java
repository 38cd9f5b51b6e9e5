package io.kontakt.app.account;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;

import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class SignUpActivity extends AppCompatActivity {

    @Inject
    Bus bus;
    @Inject
    Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
    }
}
