/*
 * Shows the settings screen for one gateway device and serves as the GatewaySettingsView that
 * GatewaySettingsPresenter drives through connecting, listing networks and saving a configuration.
 * The device arrives as a parcelable argument and is handed to the presenter only after the views
 * are bound. From then on the presenter calls back into this class, and most of those calls post
 * their view work to the UI thread through runOnUi. A Bluetooth state receiver and a content
 * observer on the device table run from onCreate to onDestroy. Back presses and the toolbar home
 * button step the configuration view back one page and leave the screen only from the first page.
 */
package io.kontakt.app.preview.gateway;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.Network;
import com.kontakt.sdk.android.common.model.Specification;

import io.kontakt.app.R;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.ui.dialogs.Dialogs;
import io.kontakt.app.common.utils.UiUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.preview.DevicePreviewActivityDelegate;
import io.kontakt.app.preview.common.ui.DeviceHeaderView;
import io.kontakt.app.preview.gateway.network.NetworkConfigurationView;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

public class GatewaySettingsFragment extends Fragment implements GatewaySettingsView {

    public static final String TAG = GatewaySettingsFragment.class.getSimpleName();

    /**
     * These fields are filled by KontaktInjector in onCreate and are null before that.
     */
    @Inject PermissionChecker permissionChecker;
    @Inject GatewaySettingsPresenter presenter;
    @Inject AppController appController;

    /**
     * Assigned by ButterKnife.bind in onViewCreated, so these fields are null before the view
     * exists.
     */
    @Bind(R.id.root_layout) FrameLayout rootLayout;
    @Bind(R.id.device_header) DeviceHeaderView headerView;
    @Bind(R.id.network_configuration) NetworkConfigurationView configurationView;
    @Bind(R.id.password) EditText passwordInput;
    @Bind(R.id.login) EditText loginInput;

    /**
     * Runs on the main looper and dispatches the content observer's onChange calls. onDestroy
     * clears any messages still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The hosting activity, cast in onAttach. It is used to leave the screen and to show the exit
     * dialog when Bluetooth turns off.
     */
    private DevicePreviewActivityDelegate activityDelegate;
    /**
     * This same object is passed to the presenter, which writes the gateway's Bluetooth address
     * into it after a scan finds the device.
     */
    private ScannedDevice device;
    /**
     * Holds only the indefinite snackbar built by showSnackbar. Snackbars from showToast are not
     * stored here, so hiding the page does not dismiss them.
     */
    private Snackbar snackbar;

    /**
     * Stores the device under the "device" key that onCreate reads back. Keeping it in the
     * arguments lets it survive when the framework recreates the fragment.
     */
    public static GatewaySettingsFragment newInstance(ScannedDevice device) {
        GatewaySettingsFragment instance = new GatewaySettingsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("device", device);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement DevicePreviewActivityDelegate the cast fails, and the
        // exception is rethrown with a message that names the host context.
        try {
            activityDelegate = (DevicePreviewActivityDelegate) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement DevicePreviewActivityDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the receivers below are registered, because their callbacks
        // use activityDelegate and presenter.
        KontaktInjector.getComponent().inject(this);
        device = getArguments().getParcelable("device");
        setHasOptionsMenu(true);
        // Both registrations are paired with the unregister calls in onDestroy, so they stay
        // active while the view is destroyed and recreated.
        registerBluetoothReceiver();
        registerDeviceObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gateway_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setDevice runs, because setDevice starts loading right away
        // and the presenter's first view calls update headerView and the toast snackbar.
        ButterKnife.bind(this, view);
        // The view must be set before setDevice, since setDevice calls back into the view
        // immediately.
        presenter.setView(this);
        presenter.setDevice(device);
        bindDeviceHeader();
        // The form stays disabled until the presenter reports that the network list has loaded.
        setConfigurationEnabled(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus to receive key events, so focus is requested and the key
        // listener installed again on every resume.
        setupBackKeyListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes that arrive before the view exists are not passed on to the
        // presenter.
        if (getView() != null) {
            if (isVisibleToUser) {
                presenter.onVisible();
            } else {
                // Hiding the page disconnects the gateway. It also dismisses the retry snackbar,
                // whose action would otherwise start a new connection.
                presenter.onHidden();
                if (snackbar != null) {
                    snackbar.dismiss();
                    snackbar = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Queued observer messages are dropped before the presenter is released, so none of them
        // can call loadDevice afterwards.
        handler.removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        unregisterDeviceObserver();
        presenter.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button uses the same page-aware logic as the hardware back key.
                onBackNavigation();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void setConfigurationEnabled(final boolean enabled) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                configurationView.setEnabled(enabled);
            }
        });
    }

    @Override
    public void showHeaderTitle(final int title) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Titles use the darker black85 colour. The message variants below use black54.
                headerView.setStatus(getString(title), R.color.black85);
            }
        });
    }

    @Override
    public void showHeaderMessage(final int messageRes) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                headerView.setStatus(getString(messageRes), R.color.black54);
            }
        });
    }

    @Override
    public void showFormattedHeader(final int messageRes, final int errorCode) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // messageRes must contain a format placeholder that accepts the integer errorCode.
                headerView.setStatus(getString(messageRes, errorCode), R.color.black54);
            }
        });
    }

    @Override
    public void showHeaderText(final String errorMessage) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                headerView.setStatus(errorMessage, R.color.black54);
            }
        });
    }

    @Override
    public void requestPermission(PermissionChecker.Type permissionType, PermissionChecker.Callback callback) {
        // The outcome arrives through onRequestPermissionsResult below, which forwards it to this
        // same checker.
        permissionChecker.requestPermission(getActivity(), permissionType, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionChecker.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setHeaderEnabled(final boolean enable) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The presenter passes true while it connects, loads networks or creates and
                // writes a configuration, and false once a step ends.
                headerView.setBusy(enable);
            }
        });
    }

    @Override
    public void showToast(@StringRes final int resId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // This snackbar is shown and forgotten. It is not kept in the snackbar field.
                UiUtils.showSnackbar(rootLayout, resId, R.color.primary_text, R.color.white,
                        Snackbar.LENGTH_LONG);
            }
        });
    }

    @Override
    public void showSnackbar(@StringRes final int messageResId,
                             @StringRes final int actionResId,
                             final int backgroundResId,
                             final Runnable action) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A new snackbar is built only when none is visible. A second call while one is
                // showing is ignored, so the first message and action stay on screen.
                if (snackbar == null || !snackbar.isShown()) {
                    snackbar = Snackbar.make(rootLayout, messageResId, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(actionResId, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A null action is allowed; tapping the button then runs nothing.
                            if (action != null) {
                                action.run();
                            }
                        }
                    });
                    snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    // backgroundResId is applied as a background resource; the presenter passes a
                    // colour resource here.
                    snackbar.getView().setBackgroundResource(backgroundResId);
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void showMessageDialog(final int messageRes, final int imageResId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be cancelled, so its OK button is the only way out. OK sets
                // result 100 on the activity and then leaves the screen.
                new Dialogs.Builder(Dialogs.Type.KONTAKT_MESSAGE)
                        .setImageResId(imageResId)
                        .setTitle(getString(R.string.gateway_saved))
                        .setMessage(getString(messageRes))
                        .setOkButton(getString(R.string.all_ok))
                        .setOkListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResultCode(100);
                                finishScreen();
                            }
                        })
                        .setCancelable(false)
                        .show(getFragmentManager(), "MESSAGE_DIALOG");
            }
        });
    }

    @Override
    public void setDeviceDetails(final DeviceWrapper device) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                configurationView.setDetails(device);
            }
        });
    }

    @Override
    public void setNetworks(final List<Network> networks) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                configurationView.setNetworks(networks);
            }
        });
    }

    /**
     * This is not part of GatewaySettingsView. Only onBackNavigation uses it.
     */
    public void goToPreviousPage() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                configurationView.showPreviousPage();
            }
        });
    }

    @Override
    public void showNetworkList() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                configurationView.showFirstPage();
            }
        });
    }

    public void setResultCode(int result) {
        getActivity().setResult(result);
    }

    public void finishScreen() {
        // Leaving the screen goes through the activity's back handling rather than removing the
        // fragment directly.
        activityDelegate.onBackPressed();
    }

    @OnClick(R.id.save_config)
    public void onSaveConfigButtonClicked() {
        // If no network is selected the tap does nothing, and no warning is shown.
        Network selectedNetwork = configurationView.getSelectedNetwork();
        if (selectedNetwork != null) {
            String name = selectedNetwork.getName();
            // The login is trimmed but the password is not, so spaces at either end of a password
            // are kept.
            String login = loginInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            EnumSet<Network.Type> type = selectedNetwork.getType();

            // The first failing check wins. A secure enterprise network with both login and
            // password empty shows only the login warning. A secure network that is not enterprise
            // needs only a password, and any login it has is still sent.
            if (TextUtils.isEmpty(name)) {
                UiUtils.showSnackbar(rootLayout, R.string.network_header_warning, R.color.black54,
                        R.color.white, Snackbar.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(login) && selectedNetwork.isSecure() && selectedNetwork.isEnterprise()) {
                UiUtils.showSnackbar(rootLayout, R.string.network_header_login_warning, R.color.black54,
                        R.color.white, Snackbar.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(password) && selectedNetwork.isSecure()) {
                UiUtils.showSnackbar(rootLayout, R.string.network_header_password_warning, R.color.black54,
                        R.color.white, Snackbar.LENGTH_SHORT);
            } else {
                // The network is rebuilt with the admin API key from appController attached, and
                // the presenter then asks for a configuration from it.
                Network network = new Network.Builder()
                        .apiKey(appController.getAdminKey())
                        .name(name)
                        .login(login)
                        .password(password)
                        .type(type)
                        .build();
                presenter.saveNetwork(network);
            }
        }
    }

    private void bindDeviceHeader() {
        // The header always describes the device as an external-specification gateway, identified
        // by its unique id.
        final DeviceHeaderView.DeviceHeaderModel headerModel = new DeviceHeaderView.DeviceHeaderModel(
                device.getUniqueId(),
                Model.GATEWAY,
                Specification.EXTERNAL);
        headerView.setDeviceHeaderModel(headerModel);
    }

    private void setupBackKeyListener() {
        final View view = getView();
        if (view != null) {
            // In touch mode a view cannot take focus unless it is made focusable there, and
            // without focus the key listener never fires.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Only the key-down event is handled, so each press causes one back
                    // navigation. The matching key-up returns false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackNavigation();
                        result = true;
                    }
                    return result;
                }
            });
        }
    }

    private void onBackNavigation() {
        // Page 0 is where the screen is left. For example, on page 1 the first back press returns
        // to page 0 and the second one finishes the screen.
        if (configurationView.getCurrentPage() == 0) {
            finishScreen();
        } else {
            goToPreviousPage();
        }
    }

    private void registerBluetoothReceiver() {
        IntentFilter bluetoothChangeFilter = new IntentFilter();
        bluetoothChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered on the hosting context, and onDestroy unregisters it from
        // that same context.
        getContext().registerReceiver(bluetoothReceiver, bluetoothChangeFilter);
    }

    private void registerDeviceObserver() {
        // Passing true for notifyForDescendants means changes to any URI under contentUri also
        // trigger a reload.
        getContext().getContentResolver().registerContentObserver(DeviceContract.contentUri, true, contentObserver);
    }

    private void unregisterBluetoothReceiver() {
        getContext().unregisterReceiver(bluetoothReceiver);
    }

    private void unregisterDeviceObserver() {
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * runOnUiThread runs the action at once when already on the UI thread and queues it otherwise,
     * so presenter callbacks from other threads still update views on the UI thread.
     */
    private void runOnUi(Runnable action) {
        getActivity().runOnUiThread(action);
    }

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1. Only STATE_OFF reacts; turning-off and the other states
            // are ignored.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            if (state == BluetoothAdapter.STATE_OFF) {
                activityDelegate.showExitDialog();
            }
        }
    };

    /**
     * Both overloads are overridden, so each notification causes exactly one reload, whichever
     * overload the platform calls.
     */
    private final ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            presenter.loadDevice();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            presenter.loadDevice();
        }
    };
}
