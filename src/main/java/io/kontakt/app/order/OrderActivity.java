package io.kontakt.app.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class OrderActivity extends AppCompatActivity {

    @Inject
    OrderPresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
    }
}
