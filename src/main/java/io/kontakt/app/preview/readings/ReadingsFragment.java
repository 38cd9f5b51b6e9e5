/*
 * Shows one scanned device's telemetry readings in a two-column grid, and scans for them only
 * while the page is resumed and is the one the user sees. ReadingsPresenter runs the scan and
 * calls showReadings with each result. The fragment starts and stops the scan from onResume,
 * onPause and setUserVisibleHint. Scanning starts only after the location permission is granted,
 * and a flag tracks whether a permission result belongs to a request made here.
 */
package io.kontakt.app.preview.readings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.preview.readings.adapter.TelemetryReadingsAdapter;
import io.kontakt.app.preview.readings.model.TelemetryReadings;

import javax.inject.Inject;

/**
 * Readings page of the device screen: the device's telemetry in two columns, scanned while the
 * page is shown.
 */
public class ReadingsFragment extends Fragment implements ReadingsView {

    private static final String DEVICE = "device";

    @Inject
    ReadingsPresenter presenter;
    @Inject
    PermissionChecker permissionChecker;

    @Bind(R.id.readings_list)
    RecyclerView readingsList;

    private TelemetryReadingsAdapter adapter;
    private boolean permissionRequested;

    /**
     * The fragment must be created here, because onCreate reads the device from these arguments
     * and fails without them.
     */
    public static ReadingsFragment newInstance(ScannedDevice device) {
        ReadingsFragment fragment = new ReadingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEVICE, device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, since the presenter field is null until then.
        KontaktInjector.getComponent().inject(this);
        ScannedDevice device = getArguments().getParcelable(DEVICE);
        presenter.setView(this);
        // The filter is set once per fragment, before any scan can start from onResume.
        presenter.setUniqueId(device.getUniqueId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_readings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The adapter exists only from here on, which is why showReadings checks it for null.
        adapter = new TelemetryReadingsAdapter(getContext());
        readingsList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        readingsList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page kept alive off screen resumes too, but it does not scan.
        if (getUserVisibleHint()) {
            startReadings();
        }
    }

    @Override
    public void onPause() {
        presenter.stopReadings();
        super.onPause();
    }

    /**
     * In the pager the page scans only while it is the one shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; then nothing starts here, and onResume
        // starts the scan later.
        if (getView() != null) {
            if (isVisibleToUser) {
                startReadings();
            } else {
                presenter.stopReadings();
            }
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for requests this fragment did not make are ignored, and clearing the flag means
        // a result is forwarded only once.
        if (permissionRequested) {
            permissionRequested = false;
            permissionChecker.handleRequestResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showReadings(TelemetryReadings readings) {
        if (adapter != null) {
            adapter.updateReadings(readings);
        }
    }

    private void startReadings() {
        // Set before asking, so that the result routed through onRequestPermissionsResult is
        // passed on; either callback clears it again.
        permissionRequested = true;
        permissionChecker.requestPermission(getActivity(), PermissionChecker.Type.LOCATION, new PermissionChecker.Callback() {
            @Override
            public void onPermissionGranted(PermissionChecker.Type type) {
                permissionRequested = false;
                presenter.startReadings();
            }

            @Override
            public void onPermissionDenied(PermissionChecker.Type type) {
                permissionRequested = false;
            }
        });
    }
}
