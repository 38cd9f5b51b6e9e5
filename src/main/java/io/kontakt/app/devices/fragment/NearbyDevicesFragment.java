/*
 * Shows Bluetooth devices found by a scan in an expandable list with sticky headers, merged with
 * per-device status that a cursor loader reads from a content provider. A refresh goes through
 * retryScan, which checks Bluetooth, then location permission, then location settings, before
 * startScan asks the proximity wrapper to scan. Scan events then add or remove list rows and may
 * record the phone's location against the device in the database. Bluetooth callbacks and scan
 * steps become four UI states, which dispatchState posts to the UI thread. The wrapper, adapter,
 * Google API client and settings dialog are created in lifecycle callbacks and released in
 * onDestroy.
 */
package io.kontakt.app.devices.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.SearchEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.kontakt.sdk.android.ble.discovery.BluetoothDeviceEvent;
import com.kontakt.sdk.android.ble.discovery.EventType;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.listeners.InternalProximityListener;
import com.kontakt.sdk.android.ble.util.BluetoothUtils;
import com.kontakt.sdk.android.common.interfaces.SDKFunction;
import com.kontakt.sdk.android.common.model.Device;
import com.squareup.otto.Bus;

import io.kontakt.app.R;
import io.kontakt.app.answers.event.NearbyDevicesScannedEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.Transformations;
import io.kontakt.app.common.ble.broadcast.BluetoothStateChangeListener;
import io.kontakt.app.common.ble.scan.NearbyProximityWrapper;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.LocationSyncStatus;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.ui.BaseFragmentContract;
import io.kontakt.app.common.ui.ContractFragment;
import io.kontakt.app.common.ui.dialogs.ScanSettingsDialogFragment;
import io.kontakt.app.common.ui.views.header.InfoFlipHeader;
import io.kontakt.app.common.utils.AppUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.loader.TransformableCursorLoader;
import io.kontakt.app.devices.adapter.nearby.NearbyDevicesAdapter;
import io.kontakt.app.main.MainActivity;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NearbyDevicesFragment extends ContractFragment<NearbyDevicesFragment.Contract>
        implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener,
        InternalProximityListener, BluetoothStateChangeListener,
        ScanSettingsDialogFragment.OnScanSettingsSavedListener {

    public static final String TAG = NearbyDevicesFragment.class.getSimpleName();
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.listView)
    ExpandableStickyListHeadersListView listView;
    @Bind(R.id.enableBluetoothView)
    LinearLayout enableBluetoothView;
    @Bind(R.id.header)
    InfoFlipHeader header;
    @Bind(R.id.rootView)
    View rootView;

    @Inject
    AppController appController;
    @Inject
    Bus bus;
    @Inject
    DatabaseManager databaseManager;
    @Inject
    PermissionChecker permissionChecker;

    /**
     * Obtained in onCreate and set to null by releaseProximityWrapper in onDestroy. startScan
     * creates it again when it is null, and every other use checks it for null first.
     */
    NearbyProximityWrapper proximityWrapper;
    SearchView searchView;
    NearbyDevicesAdapter adapter;
    
    /**
     * Holds the last text typed, and is read back from the search view in onPause. onResume puts
     * it back into the view, and onScanSettingsSaved passes it to the adapter.
     */
    private CharSequence searchQuery;
    /**
     * Created lazily by getScanSettingsDialog, or taken back from the saved state after
     * recreation. Either way it has this fragment as its saved-settings listener.
     */
    private ScanSettingsDialogFragment scanSettingsDialog;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Most recent non-null fused location. It stays null until a fetchLastLocation call succeeds,
     * and while it is null syncDeviceLocation writes nothing.
     */
    private Location lastLocation;
    private ContentResolver contentResolver;

    /**
     * Turns each cursor the loader delivers into the adapter's status holder, by delegating to
     * NearbyDevicesAdapter.buildStatusHolder.
     */
    private SDKFunction<Cursor, NearbyDevicesAdapter.DeviceStatusHolder> deviceStatusMapper =
            new SDKFunction<Cursor, NearbyDevicesAdapter.DeviceStatusHolder>() {
                @Override
                public NearbyDevicesAdapter.DeviceStatusHolder apply(final Cursor cursor) {
                    return toStatusHolder(cursor);
                }

                private NearbyDevicesAdapter.DeviceStatusHolder toStatusHolder(final Cursor cursor) {
                    return NearbyDevicesAdapter.buildStatusHolder(cursor);
                }
            };

    public static NearbyDevicesFragment newInstance() {
        final NearbyDevicesFragment fragment = new NearbyDevicesFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs first so that the injected fields exist. The wrapper must be obtained
        // before registerBluetoothStateListener, because that method calls it without a null
        // check.
        KontaktInjector.getComponent().inject(this);
        proximityWrapper = KontaktInjector.getComponent().getProximityManagerFactory().nearbyProximityWrapper();

        registerBluetoothStateListener();
        setHasOptionsMenu(true);
        // The Google API client starts connecting here. checkLocationSettings only checks settings
        // if the client is connected by then, and otherwise scans directly.
        setupGoogleApi();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby_devices, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound before setupViews, which sets listeners and the adapter on them.
        ButterKnife.bind(this, getView());
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the bound view fields are null, which is why setRefreshing checks
        // swipeRefreshLayout before using it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A settings dialog kept in the saved state gets this fragment back as its listener.
        restoreScanSettingsDialog(savedInstanceState);
        if (!BluetoothUtils.isBluetoothEnabled()) {
            dispatchState(State.BLUETOOTH_DISABLED);
        }
        if (getContract() != null) {
            getContract().setTitleRes(R.drawable.nearby_devices_logo);
        }
        // The loader lives in the activity's loader manager, so onDestroy destroys it explicitly
        // with the same id 6.
        getActivity().getSupportLoaderManager().initLoader(6, null, this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        saveScanSettingsDialog(outState);
    }

    @Override
    public void onDestroy() {
        // Must use the same id as initLoader, or the activity-scoped loader keeps delivering to a
        // destroyed fragment.
        getActivity().getSupportLoaderManager().destroyLoader(6);

        // releaseProximityWrapper stops the scan and disconnects the wrapper, then drops it, so a
        // later startScan builds a fresh one.
        if (proximityWrapper != null) {
            proximityWrapper.removeBluetoothStateListener(NearbyDevicesFragment.this);
            releaseProximityWrapper();
        }
        if (scanSettingsDialog != null) {
            scanSettingsDialog.setOnScanSettingsSavedListener(null);
            scanSettingsDialog = null;
        }
        adapter = null;
        googleApiClient.disconnect();

        if (getContract() != null) {
            getContract().setFabClickListener(null);
        }
        searchView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Paired with bus.register in onResume, so bus events only reach the fragment while it is
        // resumed.
        bus.unregister(this);
        if (searchView != null) {
            // The query is copied out before the view can go away, so onResume can restore it.
            searchQuery = searchView.getQuery();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        bus.register(this);
        restoreSearchQuery();
        updateBluetoothViews();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onResultReceived()");

        switch (requestCode) {
            // For request codes 13 or 99, a result of 16 or 100 stops scanning and empties the
            // list. Any other result code leaves things as they are.
            case 13:
            case 99:
                switch (resultCode) {
                    case 16:
                    case 100:
                        stopScanning();
                        adapter.clearDevices();
                        break;
                }
                break;
            // result of the location settings resolution dialog
            case 22:
                // OK means the user fixed the settings, so the whole retryScan chain runs again.
                // Any other result stops the scan and explains why in a snackbar.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        retryScan();
                        break;
                    default:
                        stopScanning();
                        ((MainActivity) getActivity()).showSnackbar(getString(R.string.error_location_settings));
                        break;
                }
                break;
        }
    }

    private void restoreSearchQuery() {
        if (searchView != null) {
            // Focus is cleared before the text is set, so the focus listener's collapse-and-clear
            // step does not run after the restored query.
            searchView.clearFocus();
            searchView.setQuery(searchQuery, false);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, when the bound views and the
        // activity are not available. Becoming visible only refreshes the Bluetooth views and does
        // not start a scan.
        if (isAdded()) {
            if (isVisibleToUser) {
                updateBluetoothViews();
            } else {
                stopScanning();
            }
        }
    }

    private void updateBluetoothViews() {
        final boolean bluetoothEnabled = BluetoothUtils.isBluetoothEnabled();
        // The enable-Bluetooth prompt and the header are always shown opposite each other: with
        // Bluetooth on, the prompt is GONE and the header VISIBLE.
        enableBluetoothView.setVisibility(bluetoothEnabled ? View.GONE : View.VISIBLE);
        header.setVisibility(!bluetoothEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_nearby_devices, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        /* we want to collapse the View when it loses focus */
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // searchView is set to null in onDestroy, so a late focus change does nothing.
                if (!hasFocus && searchView != null) {
                    searchItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_scan_settings:
                // The running scan stops before the dialog opens. The settings are applied through
                // onScanSettingsSaved, and a scan starts again only through a refresh.
                if (proximityWrapper != null) {
                    proximityWrapper.stopScan(NearbyDevicesFragment.this);
                }
                showScanSettingsDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void showScanSettingsDialog() {
        final ScanSettingsDialogFragment dialog = getScanSettingsDialog();
        // The dialog fragment is kept and reused, so it is not shown a second time while its
        // dialog is already on screen.
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            Log.d(TAG, "showScanSettingsDialog showing now");
        } else {
            dialog.show(getChildFragmentManager(), "dialog");
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // isSyncPendingAt picks the branch. If it returns false, the sync-pending snackbar is
        // shown and scanning goes on. If it returns true, scanning stops and the device with its
        // model goes to the contract.
        final boolean isSyncPending = adapter.isSyncPendingAt(position);
        if (!isSyncPending) {
            ((MainActivity) getActivity()).showSnackbar(getString(R.string.msg_device_sync_pending));
        } else {
            final Contract contract = getContract();
            if (contract != null) {
                stopScanning();
                contract.onDeviceSelected(adapter.getDeviceWithModel(position));
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied first, so rows found by a new scan do not mix with rows from the
        // previous one.
        adapter.clearDevices();
        retryScan();
    }

    @OnClick(R.id.enableBluetoothButton)
    public void enableBluetooth() {
        final Contract contract = getContract();
        if (contract != null) {
            contract.onEnableBluetoothRequested();
        }
    }

    @Override
    public Loader<NearbyDevicesAdapter.DeviceStatusHolder> onCreateLoader(final int id, final Bundle args) {
        // Loads rows from the adapter's content URI with its projection, and runs each cursor
        // through deviceStatusMapper, so results arrive already as a DeviceStatusHolder.
        return new TransformableCursorLoader.Builder<NearbyDevicesAdapter.DeviceStatusHolder>(getActivity())
                .setUri(NearbyDevicesAdapter.getContentUri())
                .setProjection(NearbyDevicesAdapter.getProjection())
                .setTransformer(deviceStatusMapper).build();
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        // The callbacks are implemented raw, so the loader result arrives as an Object and is cast
        // to the type that onCreateLoader produces.
        onDeviceStatusLoaded(loader, (NearbyDevicesAdapter.DeviceStatusHolder) data);
    }

    public void onDeviceStatusLoaded(final Loader<NearbyDevicesAdapter.DeviceStatusHolder> loader,
                                     final NearbyDevicesAdapter.DeviceStatusHolder data) {
        // A result that comes before setupViews has built the adapter, or after onDestroy has
        // dropped it, is discarded.
        if (adapter != null) {
            adapter.setStatusHolder(data);
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        // When the loader's data is reset, the wrapper's cache is cleared as well.
        if (proximityWrapper != null) {
            proximityWrapper.clearCache();
        }
    }

    /**
     * The Bluetooth state callbacks map onto the UI states as follows. Connecting and
     * disconnecting show the stopped state, connected shows the enabled state, and disconnected
     * shows the disabled state.
     */
    @Override
    public void onConnecting() {
        dispatchState(State.SCAN_STOP);
    }

    @Override
    public void onConnected() {
        dispatchState(State.BLUETOOTH_ENABLED);
    }

    @Override
    public void onDisconnecting() {
        if (proximityWrapper != null) {
            // The scan is stopped before the UI switches, so no more discovery events arrive for a
            // list that SCAN_STOP is about to clear.
            proximityWrapper.stopScan(NearbyDevicesFragment.this);
        }
        dispatchState(State.SCAN_STOP);
    }

    @Override
    public void onDisconnected() {
        if (proximityWrapper != null) {
            // The wrapper is disconnected but kept, unlike in releaseProximityWrapper, so
            // startScan can reuse it once Bluetooth comes back.
            proximityWrapper.disconnect();
        }
        dispatchState(State.BLUETOOTH_DISABLED);
    }

    /**
     * Scan errors and the start and end of monitoring cycles are not acted on here.
     */
    @Override
    public void onScanError(final ScanError scanError) {
    }

    @Override
    public void onMonitoringCycleStart() {
    }

    @Override
    public void onMonitoringCycleStop() {
    }

    @Override
    public void onScanStart() {
        // Posted through AppUtils.runOnUiThread, so the adapter is touched on the UI thread
        // whatever thread reports the scan start. The null check covers an adapter dropped in
        // onDestroy before the runnable runs.
        AppUtils.runOnUiThread(getActivity(), new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.clearDevices();
                }
            }
        });
    }

    @Override
    public void onScanStop() {
        AppUtils.runOnUiThread(getActivity(), new Runnable() {
            @Override
            public void run() {
                // Only the spinner is reset when a scan stops. The header and the floating button
                // change only through stopScanning or dispatchState.
                setRefreshing(false);
            }
        });
    }

    @Override
    public void onEvent(final BluetoothDeviceEvent event) {
        if (adapter != null) {
            final EventType eventType = event.getEventType();
            // The SDK device list is turned into ScannedDevice objects once, and all three event
            // branches use that same list. Any other event type is ignored.
            final List<ScannedDevice> devices = Transformations.ScannedDevices.toScannedDevices(event.getDeviceList());
            if (eventType == EventType.DEVICE_DISCOVERED) {
                // A discovery event uses only the first device in its list, so get(0) needs at
                // least one entry. syncDeviceLocation then runs on the thread that delivered the
                // event, not on the UI thread.
                addDevice(devices.get(0));
                syncDeviceLocation(devices.get(0));
            } else if (eventType == EventType.DEVICE_LOST) {
                // Lost devices are removed from the list by setDevices.
                setDevices(devices);
            } else if (eventType == EventType.DEVICES_UPDATE) {
                // An update event adds the listed devices through the adapter.
                addDevices(devices);
            }
        }
    }

    @Override
    public void onScanSettingsSaved() {
        // Saved settings reach the adapter, with the current query so the filter matches what
        // the search box shows.
        adapter.setSearchText(searchQuery);
    }

    public ScanSettingsDialogFragment getScanSettingsDialog() {
        // The listener is attached only when the dialog is created here. restoreScanSettingsDialog
        // attaches it again to a dialog restored from saved state.
        if (scanSettingsDialog == null) {
            scanSettingsDialog = ScanSettingsDialogFragment.newInstance();
            scanSettingsDialog.setOnScanSettingsSavedListener(this);
        }
        return scanSettingsDialog;
    }

    void clearAdapter() {
        // Only asks the adapter to reload its firmware list; the scanned devices stay in place.
        adapter.reloadFirmwareList();
    }

    private void saveScanSettingsDialog(Bundle outState) {
        if (scanSettingsDialog != null) {
            try {
                // putFragment throws IllegalStateException for a fragment that is not in the child
                // FragmentManager, for example a dialog never shown. That case is ignored, and
                // restore then finds nothing.
                getChildFragmentManager().putFragment(outState, "scan_settings_dialog", scanSettingsDialog);
            } catch (final IllegalStateException ignore) {
            }
        }
    }

    private void restoreScanSettingsDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getFragment returns null when nothing was saved under this key, and the null check
            // below covers that.
            scanSettingsDialog = (ScanSettingsDialogFragment) getChildFragmentManager().getFragment(savedInstanceState, "scan_settings_dialog");
            if (scanSettingsDialog != null) {
                scanSettingsDialog.setOnScanSettingsSavedListener(this);
            }
        }
    }

    /**
     * Removes the given devices from the adapter. On the main thread this happens at once; from
     * another thread it is posted, and the adapter is checked again because onDestroy may have set
     * it to null in the meantime.
     */
    private void setDevices(final Collection<ScannedDevice> devices) {
        if (AppUtils.isMainThread()) {
            adapter.removeDevices(devices);
            refreshList();
        } else {
            AppUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.removeDevices(devices);
                        refreshList();
                    }
                }
            });
        }
    }

    /**
     * Uses the same thread split as setDevices. The posted path also skips a null device.
     */
    private void addDevice(final ScannedDevice device) {
        if (AppUtils.isMainThread()) {
            adapter.addDevice(device);
            refreshList();
        } else {
            AppUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && device != null) {
                        adapter.addDevice(device);
                        refreshList();
                    }
                }
            });
        }
    }

    /**
     * Uses the same thread split as addDevice, for a whole batch of devices.
     */
    private void addDevices(final Collection<ScannedDevice> devices) {
        if (AppUtils.isMainThread()) {
            adapter.addDevices(devices);
            refreshList();
        } else {
            AppUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && devices != null) {
                        adapter.addDevices(devices);
                        refreshList();
                    }
                }
            });
        }
    }

    private void syncDeviceLocation(final ScannedDevice device) {
        final String uniqueId = device.getUniqueId();
        // Devices without a unique id, or not found in the local database, are skipped.
        if (uniqueId == null) {
            return;
        }
        final DeviceWrapper deviceWrapper = databaseManager.getDevice(contentResolver, uniqueId);
        if (deviceWrapper == null) {
            return;
        }
        final Device contractDevice = deviceWrapper.getDevice();
        final LocationSyncStatus locationStatus = deviceWrapper.getLocationSyncStatus();
        final String deviceLatitude = contractDevice.getLatitude();
        final String deviceLongitude = contractDevice.getLongitude();
        // Nothing is written until a last location is known. After that, every matched device gets
        // lastLocation written, together with a status worked out below.
        if (lastLocation != null) {
            boolean isLocationSyncNeeded = true;
            // The distance test runs only when the device has both coordinates stored and its
            // status is not already SYNC_NEEDED. In every other case the status becomes
            // SYNC_NEEDED.
            if (deviceLatitude != null && deviceLongitude != null && locationStatus != LocationSyncStatus.SYNC_NEEDED) {
                final Location deviceLocation = new Location("");
                // The stored coordinates are parsed as decimal strings; text that does not parse
                // throws NumberFormatException here.
                deviceLocation.setLatitude(Double.valueOf(deviceLatitude));
                deviceLocation.setLongitude(Double.valueOf(deviceLongitude));
                final float distance = lastLocation.distanceTo(deviceLocation);
                // a device closer than 500 m to the current location needs no sync
                if (!(distance >= 500.0F)) {
                    isLocationSyncNeeded = false;
                }
            }
            // For example, a device with stored coordinates 120 m away becomes SYNC_NOT_NEED, and
            // one 800 m away becomes SYNC_NEEDED. A NaN distance fails the >= test, so it counts
            // as close.
            final LocationSyncStatus newStatus = isLocationSyncNeeded ?
                                                 LocationSyncStatus.SYNC_NEEDED : LocationSyncStatus.SYNC_NOT_NEED;
            databaseManager.updateDeviceLocation(contentResolver, uniqueId, lastLocation, newStatus);
        }
    }

    private void registerBluetoothStateListener() {
        proximityWrapper.addBluetoothStateListener(this);
    }

    void refreshList() {
        if (AppUtils.isMainThread()) {
            // The adapter is told of changes on the main thread directly; from other threads the
            // call is posted to the UI thread.
            adapter.notifyDataSetChanged();
        } else {
            AppUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void setRefreshing(final boolean refreshing) {
        // The check keeps this callable after onDestroyView has unbound the views.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    private void setupViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        if (getContract() != null) {
            // The floating button stops scanning. It is shown by showScanningState and hidden by
            // hideFloatingButton.
            getContract().setFabClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    stopScanning();
                }
            });
        }
        adapter = new NearbyDevicesAdapter(getActivity());
        // The adapter built here is the one every later scan event and loader result is written
        // to. Until this runs, those paths drop their data.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(final StickyListHeadersListView l, final View header, final int itemPosition,
                                      final long headerId, final boolean currentlySticky) {
                // The section's expanded flag in the adapter and the list's collapse state change
                // together on each header click, so the adapter always matches what the list
                // shows.
                if (listView.isHeaderCollapsed(headerId)) {
                    adapter.setSectionExpanded(headerId, true);
                    listView.expand(headerId);
                } else {
                    adapter.setSectionExpanded(headerId, false);
                    listView.collapse(headerId);
                }
            }

            public boolean b(final StickyListHeadersListView l, final View header, final int itemPosition,
                             final long headerId, final boolean currentlySticky) {
                return false;
            }
        });
        // A screen built while Bluetooth is off goes straight to the disabled state.
        checkBluetoothState();
    }

    /**
     * Unlike the SCAN_STOP state, this keeps the list as it is: only the scan, the spinner, the
     * header and the floating button change.
     */
    void stopScanning() {
        if (proximityWrapper != null) {
            proximityWrapper.stopScan(NearbyDevicesFragment.this);
        }
        setRefreshing(false);
        setHeaderExpanded(true);
        hideFloatingButton();
    }

    private void retryScan() {
        // With Bluetooth off, the flow ends in the disabled state without asking for any
        // permission.
        if (BluetoothUtils.isBluetoothEnabled()) {
            requestLocationPermission();
        } else {
            dispatchState(State.BLUETOOTH_DISABLED);
        }
    }

    private void checkBluetoothState() {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            dispatchState(State.BLUETOOTH_DISABLED);
        }
    }

    private void releaseProximityWrapper() {
        if (proximityWrapper != null) {
            // Each step returns the wrapper to an idle state: the listener is removed, the buffers
            // cleared, the scan stopped and the connection closed. After that the reference is
            // dropped.
            proximityWrapper.removeBluetoothStateListener(NearbyDevicesFragment.this);
            proximityWrapper.clearBuffers();
            proximityWrapper.stopScan(NearbyDevicesFragment.this);
            proximityWrapper.disconnect();
            proximityWrapper = null;
        }
    }

    private void requestLocationPermission() {
        // The answer comes through onRequestPermissionsResult, which hands it to
        // permissionChecker, which then calls one of the two callbacks below.
        permissionChecker.requestPermission(getActivity(), PermissionChecker.Type.LOCATION, new PermissionChecker.Callback() {
            @Override
            public void onPermissionGranted(final PermissionChecker.Type type) {
                checkLocationSettings();
            }

            @Override
            public void onPermissionDenied(final PermissionChecker.Type type) {
                stopScanning();
                ((MainActivity) getActivity()).showSnackbar(getString(R.string.error_location_permission));
            }
        });
    }

    void checkLocationSettings() {
        // If the Google API client has not connected, the settings check is skipped and scanning
        // starts anyway.
        final boolean gettingLocation = googleApiClient.isConnected();
        if (gettingLocation) {
            final LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(new LocationRequest()).setAlwaysShow(true).build();
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                    locationSettingsRequest).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(final LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            startScan();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.d(TAG, "Location settings are not satisfied. Show the user a dialog to"
                                    + "upgrade location settings ");
                            try {
                                // Request code 22 brings the user's answer back to
                                // onActivityResult, which retries or stops.
                                status.startResolutionForResult(getActivity(), 22);
                            } catch (IntentSender.SendIntentException e) {
                                Log.i(TAG, "PendingIntent unable to execute request.");
                            }
                            break;
                        // Here the scan is not started and the UI is not changed, so the screen
                        // stays in whatever state it had.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Log.d(TAG, "Location settings are inadequate, and cannot be "
                                    + "fixed here. Dialog not created.");
                            break;
                    }
                }
            });
        } else {
            startScan();
        }
    }

    void startScan() {
        // The scanning UI is dispatched before the wrapper starts, so the adapter is ready when
        // onScanStart clears it.
        dispatchState(State.SCAN_START);
        // The wrapper is rebuilt only when onDestroy released it. onDisconnected keeps the
        // wrapper, so that path reuses it.
        if (proximityWrapper == null) {
            proximityWrapper = KontaktInjector.getComponent().getProximityManagerFactory().nearbyProximityWrapper();
        }

        proximityWrapper.startScan(NearbyDevicesFragment.this);
        // Each scan start schedules one more analytics event, and nothing in this class cancels
        // the events already scheduled.
        scheduleScannedEvent();
        // The location request is asynchronous, so devices found before it completes are matched
        // against the previous lastLocation, or skipped if none is known yet.
        fetchLastLocation();

    }

    public void fetchLastLocation() {
        final Task<Location> locationTask = fusedLocationClient.getLastLocation();
        locationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                // A task that did not succeed counts the same as a null location.
                final Location loc = task.isSuccessful() ? task.getResult() : null;
                // A failed task or a null location keeps the previous lastLocation rather than
                // clearing it.
                if (loc != null) {
                    lastLocation = loc;
                    Log.d(TAG, String.format("Location received: %f, %f", loc.getLatitude(), loc.getLongitude()));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Passing the result on is what completes requestLocationPermission's callback.
        permissionChecker.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returning false lets the SearchView carry out its default submit action; filtering
        // already happens as the user types.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Every change is stored and applied to the adapter at once, including the empty string
        // when the field is cleared.
        searchQuery = newText;
        adapter.setMatchString(newText);
        if (shouldLogSearch()) {
            logSearchEvent();
        }
        return true;
    }

    private boolean shouldLogSearch() {
        // A search is logged only when the query has exactly four characters and the list is not
        // empty. Typing "abcd" logs once; "abc" and "abcde" do not.
        return !TextUtils.isEmpty(searchQuery) && searchQuery.length() == 4 && !adapter.isEmpty();
    }

    private void logSearchEvent() {
        AnswersLogger.logSearch(new SearchEvent().putQuery(searchQuery.toString()));
    }

    /**
     * The list and the header are visible, and the spinner and floating button are left for the
     * next scan to set.
     */
    private void showBluetoothEnabledState() {
        header.setVisibility(View.VISIBLE);
        setHeaderExpanded(true);
        setRefreshing(false);

        enableBluetoothView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showBluetoothDisabledState() {
        // The rows are cleared along with hiding the list, so stale devices do not come back when
        // Bluetooth returns.
        adapter.clearDevices();
        listView.setVisibility(View.GONE);

        setHeaderExpanded(true);
        setRefreshing(false);

        enableBluetoothView.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);

        hideFloatingButton();
    }

    private void showScanningState() {
        listView.setVisibility(View.VISIBLE);
        // While scanning, the header shows its second face and the spinner runs. The floating
        // button appears so the user can stop the scan.
        setHeaderExpanded(false);
        setRefreshing(true);
        if (getContract() != null) {
            getContract().setFabVisibility(true, new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onShown(final FloatingActionButton fab) {
                    super.onShown(fab);
                }
            });
        }
    }

    private void showScanStoppedState() {
        // Unlike stopScanning, this state empties the list and hides it and the Bluetooth prompt,
        // leaving only the header.
        adapter.clearDevices();
        listView.setVisibility(View.GONE);
        enableBluetoothView.setVisibility(View.GONE);

        setHeaderExpanded(true);
        setRefreshing(false);

        hideFloatingButton();
    }

    private void hideFloatingButton() {
        if (getContract() != null) {
            getContract().setFabVisibility(false, new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(final FloatingActionButton fab) {
                    super.onHidden(fab);
                }
            });
        }
    }

    @Override
    public void refreshContract(final Context context) {
        // The contract comes from the parent fragment, so this fragment works as a child of a
        // fragment that implements Contract. Any other parent fails the cast.
        contract = (Contract) getParentFragment();
    }

    private void dispatchState(final State state) {
        // Every state change is posted, even from the UI thread, so scan and Bluetooth callbacks
        // from any thread can call this.
        AppUtils.runOnUiThread(getActivity(), new Runnable() {
            @Override
            public void run() {
                handleState(state);
            }
        });
    }

    /**
     * Each of the four states maps to exactly one show method.
     */
    void handleState(final State state) {
        switch (state) {
            case SCAN_START:
                showScanningState();
                break;
            case SCAN_STOP:
                showScanStoppedState();
                break;
            case BLUETOOTH_ENABLED:
                showBluetoothEnabledState();
                break;
            case BLUETOOTH_DISABLED:
                showBluetoothDisabledState();
                break;
        }
    }

    private void setupGoogleApi() {
        // Connection failures are only logged. When the client is not connected,
        // checkLocationSettings simply scans without checking the settings.
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(final ConnectionResult connectionResult) {
                        Log.e(TAG, "Google API Client connection FAILED: " + connectionResult.getErrorMessage());
                    }
                })
                .build();
        googleApiClient.connect();
        // The fused client and the content resolver are prepared here, before any scan, because
        // fetchLastLocation and syncDeviceLocation use them without null checks.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        contentResolver = getContext().getContentResolver();
    }

    /**
     * Implemented by the parent fragment, as refreshContract shows. onDeviceSelected is called
     * after scanning has stopped.
     */
    interface Contract extends BaseFragmentContract {
        void onDeviceSelected(ScannedDevice device);
        void onEnableBluetoothRequested();
    }

    private void setHeaderExpanded(final boolean expand) {
        if (expand) {
            // true shows the first face of the header, used in the idle states; false shows the
            // second face, used while scanning.
            header.showFirstHeader();
        } else {
            header.showSecondHeader();
        }
    }

    private void scheduleScannedEvent() {
        // The Handler takes the looper of the thread that calls startScan. It fires once, 5000 ms
        // later.
        final Handler handler = new Handler();
        handler.postDelayed(createScannedEventTask(), 5_000);
    }

    private Runnable createScannedEventTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // The count is read when the task runs, 5 s after the start, not when the scan
                    // starts. No event is logged if the adapter is gone by then.
                    final int count = adapter.getCount();
                    AnswersLogger.logCustomEvent(new NearbyDevicesScannedEvent(count));
                }
            }
        };
    }

    /**
     * These values reach the UI only through dispatchState and handleState.
     */
    private enum State {
        SCAN_START,
        SCAN_STOP,
        BLUETOOTH_DISABLED,
        BLUETOOTH_ENABLED
    }
}
