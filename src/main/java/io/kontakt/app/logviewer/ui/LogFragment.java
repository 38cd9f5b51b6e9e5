package io.kontakt.app.logviewer.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Inject;

public class LogFragment extends Fragment {

    @Inject
    ApplicationSettings applicationSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
    }
}
