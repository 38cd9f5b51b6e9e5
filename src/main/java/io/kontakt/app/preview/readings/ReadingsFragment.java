package io.kontakt.app.preview.readings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class ReadingsFragment extends Fragment {

    @Inject
    ReadingsPresenter presenter;
    @Inject
    PermissionChecker permissionChecker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
    }
}
