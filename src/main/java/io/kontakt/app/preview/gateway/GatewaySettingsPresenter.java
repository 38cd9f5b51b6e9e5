/*
 * Drives the gateway settings screen: it finds the gateway over Bluetooth, connects, reads the
 * networks the gateway reports and writes a configuration built from the chosen network. Control
 * moves as a chain of callbacks. loadDevice checks Bluetooth, then location permission, scans for
 * the address if it is unknown, connects, reads networks and finally enables the form. saveNetwork
 * asks the config creator for a Config, and on success applies it over the connection before
 * showing the completion dialog. Each step reports through the view's header, busy state and form
 * enablement.
 */
package io.kontakt.app.preview.gateway;

import android.text.TextUtils;
import android.util.Log;

import com.kontakt.sdk.android.ble.connection.ErrorCause;
import com.kontakt.sdk.android.ble.connection.WriteListener;
import com.kontakt.sdk.android.ble.util.BluetoothUtils;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Network;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.R;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.mvp.BasePresenter;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScanner;
import io.kontakt.app.preview.gateway.connection.GatewayConfigCreator;
import io.kontakt.app.preview.gateway.connection.GatewayConnection;

import java.util.List;

public class GatewaySettingsPresenter extends BasePresenter<GatewaySettingsView> {

    public static final String TAG = GatewaySettingsPresenter.class.getSimpleName();

    private final DataProvider dataProvider;
    private final DeviceDetailsScanner scanner;
    private final GatewayConnection connection;
    private final GatewayConfigCreator configCreator;

    /**
     * device is shared with the fragment and gains its address here after discovery. deviceWrapper
     * is re-read on every loadDevice.
     */
    private ScannedDevice device;
    private DeviceWrapper deviceWrapper;

    public GatewaySettingsPresenter(DataProvider dataProvider,
                                    DeviceDetailsScanner scanner,
                                    GatewayConnection connection,
                                    GatewayConfigCreator configCreator) {
        this.dataProvider = dataProvider;
        this.scanner = scanner;
        this.connection = connection;
        this.configCreator = configCreator;
    }

    /**
     * setView must already have been called, because loadDevice reaches the view straight away.
     */
    void setDevice(ScannedDevice dev) {
        this.device = dev;
        loadDevice();
    }

    void onVisible() {
        checkBluetoothState();
    }

    void onHidden() {
        connection.disconnect();
    }

    /**
     * Called from setDevice and from the fragment's content observer on every change to the device
     * table. Each call re-reads the record and restarts the whole chain, so a database change
     * while an address is known leads to a new connect call.
     */
    void loadDevice() {
        deviceWrapper = dataProvider.getDeviceRepository().findByUniqueId(device.getUniqueId());
        reload();
    }

    /**
     * The form is disabled while the config is created. Only onConfigFetchError or onWriteError
     * enable it again; success ends in the completion dialog.
     */
    void saveNetwork(Network networkFromInput) {
        view.showHeaderTitle(R.string.gateway_creating_config);
        view.setHeaderEnabled(true);
        view.setConfigurationEnabled(false);
        configCreator.createConfig(device.getUniqueId(), networkFromInput, configCallback);
    }

    /**
     * Called from the fragment's onDestroy. It closes the connection and tears down the scanner.
     */
    void release() {
        connection.disconnect();
        scanner.destroy();
    }

    private void reload() {
        checkBluetoothState();
    }

    private void checkBluetoothState() {
        // When Bluetooth is off the chain stops here. It resumes on the next onVisible or
        // loadDevice call.
        if (BluetoothUtils.isBluetoothEnabled()) {
            requestLocationPermission();
        } else {
            view.showHeaderMessage(R.string.gateway_bluetooth_disabled);
            view.setHeaderEnabled(false);
            view.showToast(R.string.all_enable_bluetooth);
        }
    }

    private void requestLocationPermission() {
        view.requestPermission(PermissionChecker.Type.LOCATION, new PermissionChecker.Callback() {
            @Override
            public void onPermissionGranted(PermissionChecker.Type type) {
                connectOrScan();
            }

            @Override
            public void onPermissionDenied(PermissionChecker.Type type) {
                // After a denial the form stays disabled, and nothing is retried until the next
                // onVisible or loadDevice call.
                view.setConfigurationEnabled(false);
                view.showToast(R.string.settings_location_not_enabled);
            }
        });
    }

    private void connectOrScan() {
        // TextUtils.isEmpty treats null and "" the same way, so either one starts a scan filtered
        // by unique id. onDeviceDiscovered then continues the chain.
        if (!TextUtils.isEmpty(device.getAddress())) {
            connectDevice();
        } else {
            scanner.startScan(scannerCallback, device.getUniqueId());
            view.showHeaderTitle(R.string.gateway_searching);
        }
        view.setHeaderEnabled(true);
    }

    private void onDeviceDiscovered(RemoteBluetoothDevice bluetoothDevice) {
        Log.i(TAG, "onDeviceDiscovered: " + bluetoothDevice.getUniqueId());
        // Scanning stops before connecting. Storing the address on the shared device lets later
        // reloads and retries connect directly without scanning again.
        scanner.stopScan();
        device.setAddress(bluetoothDevice.getAddress());
        connectDevice();
    }

    private void connectDevice() {
        connection.connect(device, connectionListener);
        view.showHeaderTitle(R.string.gateway_connecting);
        view.setHeaderEnabled(true);
        view.setConfigurationEnabled(false);
    }

    private void onConnected() {
        // Device details from the last loadDevice are shown before the network list is requested.
        view.setDeviceDetails(deviceWrapper);
        fetchNetworks();
    }

    private void onDisconnected() {
        view.showHeaderMessage(R.string.gateway_disconnected);
        view.setHeaderEnabled(false);
        view.setConfigurationEnabled(false);
        view.showNetworkList();

        // The retry action reconnects with the stored address and skips the Bluetooth and
        // permission checks.
        view.showSnackbar(R.string.gateway_failed_to_connect,
                R.string.gateway_try_again,
                R.color.black54,
                new Runnable() {
                    @Override
                    public void run() {
                        connectDevice();
                    }
                });
    }

    private void onConnectionError(int reason) {
        view.showFormattedHeader(R.string.gateway_connection_failed, reason);
        view.setHeaderEnabled(false);
        view.setConfigurationEnabled(false);

        view.showSnackbar(R.string.all_connection_failure,
                R.string.all_retry,
                R.color.black54,
                new Runnable() {
                    @Override
                    public void run() {
                        connectDevice();
                    }
                });
    }

    private void fetchNetworks() {
        connection.readNetworks(networksListener);
        view.showHeaderTitle(R.string.gateway_loading);
        view.setHeaderEnabled(true);
        view.setConfigurationEnabled(false);
    }

    private void onNetworksLoaded(List<Network> networks) {
        view.setNetworks(networks);
        view.showHeaderTitle(R.string.gateway_connected);
        view.setHeaderEnabled(false);
        // This is the only point in the connect flow that enables the form.
        view.setConfigurationEnabled(true);
    }

    private void onNetworksError(String message) {
        // The message comes straight from the connection, prefixed with "Error: ", rather than
        // from a string resource.
        view.showHeaderText("Error: " + message);
        view.setHeaderEnabled(false);
        view.setConfigurationEnabled(false);
    }

    private void onConfigCreated(Config config) {
        view.setHeaderEnabled(false);
        Log.i(TAG, "onConfigCreated: " + config.toString());
        Log.i(TAG, "Writing configuration...");
        // The write result comes back through writeListener, as either onConfigWritten or
        // onWriteError.
        connection.applyConfig(config, writeListener);
        view.setHeaderEnabled(true);
        view.showHeaderTitle(R.string.gateway_applying_config);
    }

    private void onConfigFetchError() {
        view.setHeaderEnabled(false);
        view.showHeaderMessage(R.string.gateway_failed_to_apply_config);
        view.setConfigurationEnabled(true);
    }

    private void onConfigWritten(WriteListener.WriteResponse response) {
        Log.i(TAG, "onConfigurationWriteSuccess: " + response.toString());
        view.setHeaderEnabled(false);
        // Tapping OK in this dialog sets the activity result and closes the screen.
        view.showMessageDialog(R.string.gateway_config_update_info,
                R.drawable.img_power_gateway);
    }

    private void onWriteError() {
        view.setHeaderEnabled(false);
        view.showHeaderMessage(R.string.gateway_message_apply_config_failed);
        // The form is enabled again so the user can change the input and save once more.
        view.setConfigurationEnabled(true);
    }

    /**
     * Each listener is a single final instance, so every retry or new scan passes the same object.
     */
    private final DeviceDetailsScanner.Callback scannerCallback
            = new DeviceDetailsScanner.Callback() {
        @Override
        public void onDeviceFound(RemoteBluetoothDevice bluetoothDevice) {
            onDeviceDiscovered(bluetoothDevice);
        }
    };

    private final GatewayConnection.ConnectionListener connectionListener
            = new GatewayConnection.ConnectionListener() {
        @Override
        public void onConnected() {
            GatewaySettingsPresenter.this.onConnected();
        }

        @Override
        public void onConnectionError(int reason) {
            GatewaySettingsPresenter.this.onConnectionError(reason);
        }

        @Override
        public void onDisconnected() {
            GatewaySettingsPresenter.this.onDisconnected();
        }
    };

    private final GatewayConnection.NetworksListener networksListener
            = new GatewayConnection.NetworksListener() {
        @Override
        public void onNetworksRead(List<Network> networks) {
            onNetworksLoaded(networks);
        }

        @Override
        public void onReadError(String message) {
            onNetworksError(message);
        }
    };

    private final CloudCallback<Config> configCallback  = new CloudCallback<Config>() {
        @Override
        public void onSuccess(Config response, CloudHeaders headers) {
            GatewaySettingsPresenter.this.onConfigCreated(response);
        }

        @Override
        public void onError(CloudError cloudError) {
            // The CloudError details are not used. The header shows a fixed failure message.
            onConfigFetchError();
        }
    };

    private final WriteListener writeListener = new WriteListener() {
        @Override
        public void onWriteSuccess(WriteResponse response) {
            GatewaySettingsPresenter.this.onConfigWritten(response);
        }

        @Override
        public void onWriteFailure(ErrorCause errorCause) {
            onWriteError();
        }
    };
}
