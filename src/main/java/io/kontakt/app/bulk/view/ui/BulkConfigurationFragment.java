/*
 * Screen for bulk device configuration that implements BulkView, so the presenter decides which
 * placeholder panel is visible and fills the device list adapter. A cursor loader feeds database
 * rows back to the presenter. onCreate injects dependencies and registers a local receiver for
 * subscription changes. onActivityCreated attaches the presenter, builds the list, and then takes
 * one of two paths depending on the subscription: a subscribed user gets a refresh plus a delayed
 * loader start, and an unsubscribed user gets a reset. The receiver repeats that same choice
 * whenever the subscription changes. onResume and onPause start and stop the presenter and
 * location helper, and onDestroy releases all of it. The host activity implements Contract for the
 * title, the floating action button and enabling Bluetooth.
 */
package io.kontakt.app.bulk.view.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.R;
import io.kontakt.app.browser.CustomTabActivityHelper;
import io.kontakt.app.browser.WebViewFallback;
import io.kontakt.app.bulk.domain.cursor.BulkCursorLoader;
import io.kontakt.app.bulk.model.BulkDevice;
import io.kontakt.app.bulk.model.DeviceAcceptStatus;
import io.kontakt.app.bulk.model.State;
import io.kontakt.app.bulk.presenter.BulkConfigurationPresenter;
import io.kontakt.app.bulk.view.BulkView;
import io.kontakt.app.common.KontaktPair;
import io.kontakt.app.common.LocationServicesHelper;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.delegates.BulkCursorDelegate;
import io.kontakt.app.common.ui.BaseFragmentContract;
import io.kontakt.app.common.ui.BaseMenuFragment;
import io.kontakt.app.common.ui.decoration.DividerItemDecoration;
import io.kontakt.app.common.utils.AppUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.saas.SubscriptionCheckerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BulkConfigurationFragment extends BaseMenuFragment<BulkConfigurationFragment.Contract> implements LoaderManager.LoaderCallbacks, BulkView {

    public static final String TAG = BulkConfigurationFragment.class.getSimpleName();

    @Inject PermissionChecker permissionChecker;
    @Inject BulkConfigurationPresenter presenter;
    @Inject LocationServicesHelper locationServicesHelper;
    @Inject SubscriptionChecker subscriptionChecker;

    @Bind(R.id.progress_view) View progressView;
    @Bind(R.id.configurations_list) RecyclerView bulkList;
    @Bind(R.id.root_view) View rootView;
    @Bind(R.id.nothingToConfigureView) LinearLayout nothingToConfigureView;
    @Bind(R.id.disabledBluetoothView) LinearLayout disabledBluetoothView;
    @Bind(R.id.startBulkConfigView) LinearLayout startBulkConfigView;
    @Bind(R.id.lookingForDevicesView) LinearLayout lookingForDevicesView;
    @Bind(R.id.inactiveSubscriptionView) RelativeLayout inactiveSubscriptionView;

    private LoaderManager loaderManager;
    private BulkConfigurationsAdapter adapter;

    /**
     * Takes the same subscribed or unsubscribed branch as onActivityCreated, so a subscription
     * change while the screen is open refreshes and reloads it, or resets it. Registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSubscribed = intent.getExtras().getBoolean("is_user_subscribed");
            if (isSubscribed) {
                presenter.refreshView();
                scheduleLoaderInit();
            } else {
                presenter.resetView();
            }
        }
    };

    private final IntentFilter subscriptionFilter = new IntentFilter(SubscriptionCheckerImpl.ACTION_USER_SUBSCRIPTIONS_CHANGED);

    /**
     * The callbacks are implemented raw, so the result arrives as Object and is cast to Cursor
     * before reaching the typed handler.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    /**
     * Used only to post the one-second-delayed loader start.
     */
    private final Handler handler = new Handler();

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static BulkConfigurationFragment newInstance() {
        Bundle b = new Bundle();
        BulkConfigurationFragment fragment = new BulkConfigurationFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
        setHasOptionsMenu(true);
        this.loaderManager = getActivity().getSupportLoaderManager();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(subscriptionReceiver, subscriptionFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_bulk_configuration, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound here because onActivityCreated, which runs after this, calls
        // setupRecycler on bulkList.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host may not implement Contract, so every use of getContract is null-checked.
        if (getContract() != null) {
            getContract().setTitleText(getString(R.string.screen_title_bulk_apply));
            getContract().setFabVisibility(false, null);
        }
        // The view must be attached before refreshView or resetView, since both report back
        // through BulkView methods.
        presenter.setView(this);
        setupRecycler();
        if (subscriptionChecker.isSubscribed()) {
            presenter.refreshView();
            scheduleLoaderInit();
        } else {
            presenter.resetView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 192 toggles scanning on OK and shows the no_location message on any other
        // result. For request code 1, only OK updates the Bluetooth state, and every other result
        // is ignored.
        if (requestCode == 192) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.toggleScanning();
            } else {
                showMessage(R.string.no_location);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.updateBluetoothState();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every item, so no options appear even though setHasOptionsMenu(true) was called.
        menu.clear();
    }

    private void setupRecycler() {
        bulkList.setHasFixedSize(true);
        adapter = new BulkConfigurationsAdapter(getContext());
        bulkList.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        bulkList.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
        bulkList.addItemDecoration(itemDecoration);
    }

    /**
     * Each call posts its own runnable. For example, the start in onActivityCreated plus a
     * subscribed broadcast within that second post two runs: the first inits loader 7 and the
     * second restarts it. isAdded skips runs that fire after the fragment was removed.
     */
    private void scheduleLoaderInit() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    initOrRestartLoader();
                }
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The checker matches the request code to the callback passed in requestPermission.
        permissionChecker.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Clears the FAB and its listener, stops broadcasts, releases the presenter and drops the
        // loader. After this the presenter is null, which the cursor callbacks check for.
        super.onDestroy();
        if (getContract() != null) {
            getContract().setFabVisibility(false, null);
            getContract().setFabClickListener(null);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(subscriptionReceiver);
        presenter.release();
        presenter = null;
        permissionChecker = null;
        destroyLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stop and disconnect in onPause, so scanning and location updates run only
        // while the screen is resumed.
        presenter.start();
        locationServicesHelper.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
        locationServicesHelper.disconnect();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void initOrRestartLoader() {
        // The first start creates loader 7. Any later start restarts it, so a new subscription
        // state gets a freshly queried cursor instead of the cached one.
        if (loaderManager.getLoader(7) == null) {
            loaderManager.initLoader(7, null, this);
        } else {
            loaderManager.restartLoader(7, null, this);
        }
    }

    private void destroyLoader() {
        loaderManager.destroyLoader(7);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null loader is returned when the fragment is detached.
        if (!isAdded()) return null;
        return new BulkCursorLoader().createCursorLoader(getContext());
    }

    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Results are dropped when the fragment is detached, either argument is null or the user
        // is no longer subscribed. The presenter check covers results arriving after onDestroy
        // nulled it.
        if (!isAdded() || cursorLoader == null || cursor == null || !subscriptionChecker.isSubscribed()) {
            return;
        }
        cursor = DatabaseManager.nonNullCursor(cursor);
        if (presenter != null) {
            presenter.onCursorLoaded(new BulkCursorDelegate(cursor));
        }
    }

    @Override
    public void onLoaderReset(Loader cursorLoader) {
        // Uses the same guards as onCursorLoaded, but the presenter receives a delegate wrapping
        // null instead of the cursor being reset.
        if (!isAdded() || cursorLoader == null || !subscriptionChecker.isSubscribed()) {
            return;
        }
        if (presenter != null) {
            presenter.onCursorLoaded(new BulkCursorDelegate(null));
        }
    }

    @Override
    public void showMessage(int messageId) {
        // Anchored on rootView, so this only works while the views are bound.
        Snackbar.make(rootView, messageId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void addDevice(BulkDevice device) {
        // The first device added hides the looking-for-devices panel. Later adds find it already
        // gone.
        adapter.addDevice(device);
        if (lookingForDevicesView.getVisibility() == View.VISIBLE) {
            hideLookingForDevices();
        }
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void updateDevices(List<KontaktPair<RemoteBluetoothDevice, DeviceAcceptStatus>> statuses) {
        if (adapter == null || statuses == null) return;
        adapter.updateAcceptStatuses(statuses);
    }

    @Override
    public void refreshState() {
        // Unsubscribed users get no change. With an empty list the FAB is disabled and the start
        // panel shown. Otherwise the start panel is hidden and the FAB enabled.
        if (subscriptionChecker.isSubscribed()) {
            if (adapter.getItemCount() == 0) {
                setActionButtonEnabled(false);
                showStartBulkConfig();
            } else {
                hideStartBulkConfig();
                setActionButtonEnabled(true);
                setTitleRes(R.drawable.app_bar_content_save);
            }
        }
    }

    public void showStartBulkConfig() {
        startBulkConfigView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStartBulkConfig() {
        startBulkConfigView.setVisibility(View.GONE);
    }

    @Override
    public void hideNothingToConfigure() {
        nothingToConfigureView.setVisibility(View.GONE);
    }

    @Override
    public void showLookingForDevices() {
        lookingForDevicesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLookingForDevices() {
        lookingForDevicesView.setVisibility(View.GONE);
    }

    @Override
    public void showInactiveSubscription() {
        inactiveSubscriptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInactiveSubscription() {
        inactiveSubscriptionView.setVisibility(View.GONE);
    }

    public void showDisabledBluetooth() {
        disabledBluetoothView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDisabledBluetooth() {
        disabledBluetoothView.setVisibility(View.GONE);
    }

    @Override
    public void removeDevice(final BulkDevice device) {
        // Adapter changes must happen on the main thread. Off-thread calls are posted, and the
        // posted run re-checks adapter and device because it executes later.
        if (AppUtils.isMainThread()) {
            adapter.updateDevice(device);
        } else {
            AppUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && device != null) {
                        adapter.updateDevice(device);
                    }
                }
            });
        }
    }

    @Override
    public void clearDevices() {
        adapter.clearDevices();
    }

    @Override
    public void setTitleRes(int titleRes) {
        if (getContract() != null) {
            getContract().setTitleRes(titleRes);
        }
    }

    @Override
    public void setActionButtonEnabled(boolean enabled) {
        // Visibility and listener change together, so a hidden FAB never keeps the action listener
        // and a shown one always has it.
        if (getContract() != null) {
            getContract().setFabVisibility(enabled, null);
            getContract().setFabClickListener(enabled ? actionClickListener : null);
        }
    }

    @Override
    public void setNothingToConfigureVisible(boolean visible) {
        // Both other panels are hidden whether visible is true or false.
        hideLookingForDevices();
        hideStartBulkConfig();
        nothingToConfigureView.setVisibility(visible ? View.VISIBLE : View.GONE);
        nothingToConfigureView.setOnClickListener(null);
    }

    @Override
    public void requestPermission(PermissionChecker.Type type, PermissionChecker.Callback callback) {
        permissionChecker.requestPermission(getActivity(), type, callback);
    }

    @Override
    public void setBluetoothDisabled(boolean disabled) {
        // Has no effect for unsubscribed users. Disabling hides the start and searching panels,
        // turns off the FAB, shows the Bluetooth panel and empties the list. Enabling hides the
        // Bluetooth panel and calls refreshState only when the presenter is in INIT or not
        // scanning, so an active scan keeps its list and FAB state.
        if (subscriptionChecker.isSubscribed()) {
            if (disabled) {
                hideStartBulkConfig();
                hideLookingForDevices();
                setActionButtonEnabled(false);
                showDisabledBluetooth();
                clearDevices();
            } else {
                hideDisabledBluetooth();
                if (lookingForDevicesView.getVisibility() == View.VISIBLE) {
                    hideStartBulkConfig();
                }
                if (presenter.getState() == State.INIT || !presenter.isScanning()) {
                    refreshState();
                }
            }
        }
    }

    /**
     * Assigned to the FAB by setActionButtonEnabled, so the FAB does the same as the on-screen
     * start button.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onActionButtonClicked();
        }
    };

    @OnClick(R.id.buttonEnableBluetooth)
    void onEnableBluetoothClicked() {
        Contract contract = getContract();
        if (contract != null) {
            contract.enableBluetooth();
        }
    }

    @OnClick(R.id.buttonStartSearching)
    void onActionButtonClicked() {
        locationServicesHelper.ensureLocationSettings(getActivity(), new Runnable() {
            @Override
            public void run() {
                presenter.toggleScanning();
            }
        });
    }

    @OnClick(R.id.buttonContactSales)
    public void onContactSalesUrlClicked() {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

        // Sets the toolbar colour, the page title and the enter and exit animations.
        intentBuilder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        intentBuilder.setShowTitle(true);

        intentBuilder.setStartAnimations(getContext(), R.anim.slide_in_right, R.anim.slide_out_left);
        intentBuilder.setExitAnimations(getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        CustomTabActivityHelper.launchCustomTab(
                getActivity(),
                intentBuilder.build(),
                Uri.parse("https://company.example/#js-base-form-step-1"),
                new WebViewFallback()
        );
    }

    /**
     * Adds enableBluetooth to the base contract the host activity implements.
     */
    public interface Contract extends BaseFragmentContract {
        void enableBluetooth();
    }
}
