/*
 * Drives the settings screen for one beacon and coordinates three flows over a shared Bluetooth
 * connection, the app-wide controller and the cloud client. The first flow loads the stored
 * device, firmware list and config, then refreshes the view and checks for firmware work. The
 * second flow writes either a newly built secure config or a stored pending config, rescanning for
 * the current MAC first when the address may be stale. The third flow updates the firmware, either
 * directly or by first enabling DFU with a bootloader command fetched from the cloud. The flags
 * scanning, updating, working and macScanStarted carry state between these asynchronous callbacks,
 * and every delayed step runs on one main-looper handler. connectDevice must run first, because it
 * creates the connection that the later methods use.
 */
package io.kontakt.app.preview.beacon;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kontakt.sdk.android.ble.connection.ErrorCause;
import com.kontakt.sdk.android.ble.connection.WriteListener;
import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.ble.exception.KontaktDfuException;
import com.kontakt.sdk.android.ble.util.BluetoothUtils;
import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.SecureCommands;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.SecureCommandType;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.R;
import io.kontakt.app.answers.enums.ApplyContext;
import io.kontakt.app.answers.enums.ConfigType;
import io.kontakt.app.answers.event.ConfigApplyFailureEvent;
import io.kontakt.app.answers.event.ConfigApplySuccessEvent;
import io.kontakt.app.answers.event.FirmwareUpdateFailureEvent;
import io.kontakt.app.answers.event.FirmwareUpdateSuccessEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.mvp.BasePresenter;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.common.utils.NetworkUtils;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.logviewer.domain.LogCreator;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.preview.beacon.model.DetailsState;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.BooleanViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScanner;
import io.kontakt.app.preview.domain.bluetooth.connection.DeviceConnection;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.ConnectionTimeoutListener;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.DfuListener;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.WriteConfigListener;
import io.kontakt.app.preview.domain.config.ConfigCreator;
import io.kontakt.app.preview.domain.config.ConfigEncrypter;
import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter whose view field comes from BasePresenter. Most methods check the view for null only
 * in a few callbacks, so they assume the view is still attached until release calls detachView.
 */
public class BeaconSettingsPresenter extends BasePresenter<BeaconSettingsView> {
    private static final String TAG = BeaconSettingsPresenter.class.getSimpleName();

    /**
     * The delay of 2000 ms applies to two steps: before a pending config is written, and between
     * enabling DFU and starting the firmware update.
     */
    private static final long writeDelayMillis = TimeUnit.SECONDS.toMillis(2);
    /**
     * Wait of 2000 ms before reloading repository data on every loadDeviceData call except the
     * first, which runs with no delay.
     */
    private static final long refreshDelayMillis = TimeUnit.SECONDS.toMillis(2);
    /**
     * If no matching device is found within 30000 ms of a scan starting, scanTimeoutRunnable shows
     * a "not found" banner.
     */
    private static final long scanTimeoutMillis = TimeUnit.SECONDS.toMillis(30);

    private final DataProvider dataProvider;
    private final DeviceDetailsScanner detailsScanner;
    private final AppController appController;
    private final DatabaseManager databaseManager;
    private final FirmwareFileManager firmwareFileManager;
    private final FirmwareManager firmwareManager;
    private final ApiClient apiClient;
    private final ConfigCreator configCreator;
    private final ConfigEncrypter configEncrypter;

    /**
     * All delayed and posted work goes through this handler, so a single
     * removeCallbacksAndMessages(null) call cancels pending loads, refreshes, writes and scan
     * timeouts together.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * deviceWrapper, firmwares and config are filled from dataProvider inside the runnable posted
     * by loadDeviceData. scannedDevice is replaced by ScanCallback whenever a MAC scan finds the
     * device.
     */
    private DeviceWrapper deviceWrapper;
    private ScannedDevice scannedDevice;
    private List<Firmware> firmwares;
    private Config config;
    /**
     * Created in connectDevice. onPause, release and the write and update paths dereference it, so
     * connectDevice has to run before any of them.
     */
    private DeviceConnection connection;

    /**
     * scanning blocks onDataLoaded while a MAC scan runs. updating keeps the connection open
     * across onPause during a firmware update. working makes loadDeviceData a no-op while an
     * operation is in flight.
     */
    private boolean scanning;
    private boolean updating;
    private boolean working;
    /**
     * Cleared in checkSupportedFirmware. While it is true, loadDeviceData loads immediately and
     * shows no syncing state.
     */
    private boolean firstLoad = true;
    /**
     * Once set, it stays true, so every later save or pending write scans for the current MAC
     * first, even when the device now reports an address and is not shuffled.
     */
    private boolean macScanStarted;
    /**
     * True only when the stored device is not enabled and a config exists for it. While true,
     * startFirmwareUpdate refuses to start.
     */
    private boolean hasPendingConfig;

    public BeaconSettingsPresenter(DataProvider dataProvider, DeviceDetailsScanner detailsScanner,
                                   AppController appController, DatabaseManager databaseManager, FirmwareManager firmwareManager,
                                   FirmwareFileManager firmwareFileManager, ApiClient apiClient, ConfigCreator configCreator,
                                   ConfigEncrypter configEncrypter) {
        this.dataProvider = dataProvider;
        this.detailsScanner = detailsScanner;
        this.appController = appController;
        this.databaseManager = databaseManager;
        this.firmwareManager = firmwareManager;
        this.firmwareFileManager = firmwareFileManager;
        this.apiClient = apiClient;
        this.configCreator = configCreator;
        this.configEncrypter = configEncrypter;
    }

    /**
     * Entry point. It stores the device, builds the connection with the timeout listener, and then
     * starts the first data load.
     */
    void connectDevice(ScannedDevice scannedDevice) {
        this.scannedDevice = scannedDevice;
        this.connection = new DeviceConnection(view.getHostContext(), connectionTimeoutListener);
        loadDeviceData();
    }

    void onResume() {
        refreshState();
    }

    void stopScanning() {
        if (detailsScanner != null) detailsScanner.stopScan();
    }

    /**
     * When updating is true the connection stays open and the handler callbacks survive, so a
     * firmware update that is in progress keeps running.
     */
    void onPause() {
        if (!updating) {
            appController.setWorkingWithBeacon(false);

            connection.close();
            // Drops any pending data load, refresh or delayed write, so none of them fires after
            // the connection has been closed.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears the handler before destroying the scanner and releasing the connection, so a queued
     * runnable cannot run against released objects. detachView comes last, after every cleanup
     * call.
     */
    void release() {
        appController.setWorkingWithBeacon(false);

        mainHandler.removeCallbacksAndMessages(null);
        detailsScanner.destroy();
        connection.release();
        firmwareManager.stopUpdate();

        detachView();
    }

    boolean canUpdateFirmware() {
        // Requires both firmwareManager's own state and the local flag to be idle, because the
        // flag becomes true in connectToDevice before firmwareManager starts anything.
        return !firmwareManager.isUpdating() && !updating;
    }

    public String getDeviceId() {
        return scannedDevice.getUniqueId();
    }

    public DeviceWrapper getDeviceWrapper() {
        return deviceWrapper;
    }

    Config getConfig() {
        return config;
    }

    void retryWriteConfig() {
        writeConfig();
    }

    /**
     * The view is locked after saveChanges is called, so this applies to every branch of
     * saveChanges, including the no-network banner.
     */
    void retrySaveChanges() {
        saveChanges();
        view.setOptionsMenuVisible(false);
        view.setProgressVisible(true);
        view.setControlsEnabled(false);
    }

    /**
     * Refuses to start without network, or while a pending config waits to be applied. Otherwise
     * it clears the item values, locks the view and continues in connectToDevice.
     */
    void startFirmwareUpdate() {
        if (!NetworkUtils.isNetworkAvailable(view.getHostContext())) {
            view.showBannerMessage(R.string.snackbar_no_internet, R.color.red);
        } else if (hasPendingConfig) {
            view.showBannerMessage(R.string.beacon_settings_apply_pending_first, R.color.primary_text);
        } else {
            resetItems();

            view.setControlsEnabled(false);
            view.setApplyButtonVisible(false);
            view.showStateMessage(DetailsState.UPDATE_STARTING);
            view.setProgressVisible(true);

            connectToDevice();
        }
    }

    /**
     * With Bluetooth off, the view's startOperation is called and no firmware check runs. With
     * Bluetooth on, control passes to checkSupportedFirmware and from there into readSecureDevice.
     */
    void refreshState() {
        if (BluetoothUtils.isBluetoothEnabled()) {
            view.setProgressVisible(false);
            view.showStateMessage(DetailsState.IDLE);
            checkSupportedFirmware();
        } else {
            view.setProgressVisible(false);
            view.startOperation();
        }
    }

    /**
     * Shows the options menu when at least one item is changed. The PROXIMITY and NAMESPACE items
     * are updated with the inverse of the SHUFFLING item's value; if several SHUFFLING items
     * exist, the last one wins.
     */
    void updateItemVisibility() {
        List<BaseViewModelItem> items = view.getAllItems();
        Boolean shuffling = null;
        boolean savingNeeded = false;

        for (BaseViewModelItem item : items) {
            if (item.isChanged()) savingNeeded = true;
            shuffling = ItemType.SHUFFLING == item.getType() ? ((BooleanViewModelItem) item).getValue() : shuffling;
        }

        // If no SHUFFLING item exists, shuffling stays null and the visibility of PROXIMITY and
        // NAMESPACE is left as it is.
        if (shuffling != null) {
            if (shuffling) {
                view.updateItems(Arrays.asList(new ItemType[]{ItemType.PROXIMITY, ItemType.NAMESPACE}), false);
            } else {
                view.updateItems(Arrays.asList(new ItemType[]{ItemType.PROXIMITY, ItemType.NAMESPACE}), true);
            }
        }

        view.setOptionsMenuVisible(savingNeeded);
    }

    /**
     * Copies the values into the item whose type matches the requested RSSI distance, then
     * recomputes menu and item state because that item may now count as changed.
     */
    void setRssiValues(List<Integer> values, RssiViewModelItem.Type type) {
        List<BaseViewModelItem> items = view.getAllItems();
        for (BaseViewModelItem item : items) {
            if (type == RssiViewModelItem.Type.RSSI_0M && item.getType() == ItemType.RSSI_0M) {
                item.setValue(values);
            } else if (type == RssiViewModelItem.Type.RSSI_1M && item.getType() == ItemType.RSSI_1M) {
                item.setValue(values);
            }
        }
        updateItemVisibility();
    }

    void loadDeviceData() {
        // Skipped entirely while a read, scan or write is in flight, so a refresh cannot reset the
        // UI in the middle of an operation.
        if (working) return;

        if (!firstLoad) {
            view.showStateMessage(DetailsState.SYNCING_CLOUD);
            view.setProgressVisible(true);
            view.setControlsEnabled(false);
        }

        // Cancels any earlier queued load, so repeated calls within the 2 s window collapse into
        // one load.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deviceWrapper = dataProvider.getDeviceRepository().getDevice(scannedDevice.getUniqueId());
                firmwares = dataProvider.getFirmwareRepository().getFirmwares();
                config = dataProvider.getConfigRepository().getConfig(scannedDevice.getUniqueId());
                onDataLoaded();
            }
        }, firstLoad ? 0 : refreshDelayMillis);

        Log.d(TAG, "onDataChanged()");
    }

    private void onDataLoaded() {
        // Stops here during a MAC scan or a firmware update, and also when the device is not in
        // the repository, so the view keeps its current state.
        if (view == null || deviceWrapper == null || scanning || firmwareManager.isUpdating())
            return;

        showDevice();
        showConfigState();

        mainHandler.removeCallbacksAndMessages(refreshRunnable);
        // After a short 250 ms delay, refreshRunnable calls refreshState. That continues the load
        // into the firmware checks and readSecureDevice.
        mainHandler.postDelayed(refreshRunnable, 250);

        Log.d(TAG, "onDataLoaded()");
    }

    private void showDevice() {
        view.updateDeviceHeader(deviceWrapper);
    }

    private void showConfigState() {
        view.showDetails(deviceWrapper, view.isListReady());
        // For example, when the device is disabled and a stored config exists, the result is true
        // and the apply button is shown. When the device is enabled, the result is false whatever
        // the config holds.
        hasPendingConfig = deviceWrapper.isEnabled() ? false : config != null;
        view.setApplyButtonVisible(hasPendingConfig);
    }

    /**
     * Only devices that DeviceUtilsWrapper reports as secure continue. Any other device gets a
     * banner and keeps firstLoad true.
     */
    private void checkSupportedFirmware() {
        if (!DeviceUtilsWrapper.isSecure(scannedDevice)) {
            Log.e(TAG, "Unsupported firmware version: " + scannedDevice.getFirmwareVersion());
            view.showBannerMessage(R.string.beacon_settings_unsupported_firmware, R.color.red);
        } else {
            firstLoad = false;
            working = true;
            readSecureDevice();
        }
    }

    /**
     * Reads nothing over Bluetooth. It renders the stored device, sets PROXIMITY and NAMESPACE
     * from the stored shuffle flag, and unlocks the view.
     */
    private void readSecureDevice() {
        Log.d(TAG, "readSecureDevice()");

        view.showDetails(deviceWrapper, true);

        // A stored config that is shuffled also sets macScanStarted, so later writes always rescan
        // for the current MAC.
        if (deviceWrapper.getDevice().getConfig().isShuffled()) {
            macScanStarted = true;
            view.updateItems(Arrays.asList(new ItemType[]{ItemType.PROXIMITY, ItemType.NAMESPACE}), false);
        } else {
            view.updateItems(Arrays.asList(new ItemType[]{ItemType.PROXIMITY, ItemType.NAMESPACE}), true);
        }

        view.showStateMessage(DetailsState.READY);
        view.setProgressVisible(false);
        view.setControlsEnabled(true);

        // The flag is cleared before the firmware checks, which may start asynchronous cloud calls
        // without holding it.
        working = false;

        checkFirmwareUpdate();
        checkFirmwareConsistency();
    }

    /**
     * Returns early if a scan is already running. The scanning flag and the 30 s timeout are set
     * before permission is requested, so onDataLoaded is blocked even while the permission prompt
     * is showing.
     */
    private void startScanning(final DeviceDetailsScanner.Callback callback) {
        if (detailsScanner.isScanning()) return;

        this.view.showStateMessage(DetailsState.RANGING);
        this.view.setControlsEnabled(false);
        this.view.setProgressVisible(true);

        scanning = true;
        mainHandler.postDelayed(scanTimeoutRunnable, scanTimeoutMillis);

        this.view.requestPermission(PermissionChecker.Type.LOCATION, new PermissionChecker.Callback() {
            @Override
            public void onPermissionGranted(PermissionChecker.Type type) {
                // The callback is a ScanCallback, which swaps in the found device and then runs
                // its follow-up step.
                detailsScanner.startScan(callback, scannedDevice.getUniqueId());
                working = true;
                Log.d(TAG, "startScanning -> startScan()");
            }

            @Override
            public void onPermissionDenied(PermissionChecker.Type type) {
                // Clears the scanning flag so data loads can run again. The scan timeout posted
                // above is still queued and will show its banner later.
                scanning = false;
                view.showStateMessage(DetailsState.IDLE);
                view.setProgressVisible(false);
                view.setControlsEnabled(false);
                view.showBannerMessage(R.string.permission_location_message, R.color.red);
            }
        });
    }

    /**
     * An update is offered only when firmware is scheduled for this device and neither the stored
     * config nor the scanned device is shuffled. In every other case any offer is cleared and
     * firmwareManager is told to stop.
     */
    private void checkFirmwareUpdate() {
        if (scannedDevice == null || deviceWrapper == null) return;

        Firmware firmware = firmwareManager.findScheduledFirmware(scannedDevice.getUniqueId(), firmwares);
        if (firmware != null && !deviceWrapper.getDevice().getConfig().isShuffled() && !scannedDevice.isShuffled()) {
            view.setFirmwareUpdateAvailable(true, firmware.getName());
            firmwareManager.setFirmware(firmware);
        } else {
            clearFirmwareUpdate();
        }
    }

    // Reports the firmware version read from the device to the cloud when the two differ.
    private void checkFirmwareConsistency() {
        // The comparison ignores case, so a version that differs only in letter case does not
        // trigger a cloud update.
        if (!scannedDevice.getFirmwareVersion().equalsIgnoreCase(deviceWrapper.getDevice().getFirmware())) {
            Log.w(TAG, "checkFirmwareInconsistency() - FW inconsistency detected");
            firmwareManager.putSetting(scannedDevice.getUniqueId(), scannedDevice.getFirmwareVersion());

            // The update body carries only the type and firmware version read over Bluetooth. On
            // success, a sync is requested so the local database picks up the corrected value.
            Device deviceWithFirmware = new Device.Builder()
                    .deviceType(DeviceType.BEACON)
                    .firmware(scannedDevice.getFirmwareVersion())
                    .build();
            apiClient.getCloud().devices().update(scannedDevice.getUniqueId()).with(deviceWithFirmware).execute(new CloudCallback<String>() {
                @Override
                public void onSuccess(String response, CloudHeaders headers) {
                    appController.requestSyncForSources(Collections.singleton(getDeviceId()));
                    Log.w(TAG, "Firmware inconsistency detected and FIXED");

                }

                @Override
                public void onError(CloudError error) {
                    firmwareManager.putSetting(scannedDevice.getUniqueId(), scannedDevice.getFirmwareVersion());
                    Log.e(TAG, "Firmware inconsistency detected but fix failed.");
                }
            });
        }
    }

    private void clearFirmwareUpdate() {
        view.setFirmwareUpdateAvailable(false, null);
        firmwareManager.stopUpdate();
    }

    /**
     * When no MAC address is known, it scans first and re-enters itself with the found device,
     * which then has an address. The update flags are set only once an address is present.
     */
    private void connectToDevice() {
        if (TextUtils.isEmpty(scannedDevice.getAddress())) {
            startScanning(new ScanCallback(new Runnable() {
                @Override
                public void run() {
                    connectToDevice();
                }
            }));
        } else {
            updating = true;
            appController.setFirmwareUpdateInProgress(true);
            appController.setWorkingWithBeacon(true);
            // For the listed models the update starts directly. Every other model first needs
            // secure DFU enabled through a bootloader command.
            if (isDfuModel()) {
                updateFirmware();
            } else {
                checkDfuSupport();
            }
        }
    }

    /**
     * Membership test against a fixed set of five models. Any model outside the set returns false
     * and goes through checkDfuSupport.
     */
    private boolean isDfuModel() {
        Model model = deviceWrapper.getDevice().getModel();
        return EnumSet.of(Model.BEACON_PRO, Model.TAG_BEACON, Model.SMART_BEACON_3,
            Model.HEAVY_DUTY_BEACON, Model.CARD_BEACON_2).contains(model);
    }

    /**
     * Prefers the firmware file cached locally under the firmware id. If no file is cached, it
     * passes the Firmware object and the cloud client to the connection instead.
     */
    private void updateFirmware() {
        Firmware firmware = firmwareManager.findScheduledFirmware(scannedDevice.getUniqueId(), firmwares);
        if (firmware != null) {
            byte[] firmwareBytes = firmwareFileManager.readFile(firmware.getId());
            if (firmwareBytes != null) {
                connection.updateFirmware(scannedDevice, firmwareBytes, apiClient.getCloud(), firmwareUpdateListener);
            } else {
                connection.updateFirmware(scannedDevice, firmware, apiClient.getCloud(), firmwareUpdateListener);
            }
        } else {
            view.showStateMessage(DetailsState.UPDATE_FAILED);
            view.setProgressVisible(false);
        }
    }

    /**
     * Continues only for devices reported as secure. For other devices nothing further happens
     * here.
     */
    private void checkDfuSupport() {
        if (DeviceUtilsWrapper.isSecure(scannedDevice)) {
            fetchBootloaderCommand();
        }
    }

    /**
     * Asks the cloud for BOOTLOADER commands for this device. A cloud error is treated the same as
     * an empty result.
     */
    private void fetchBootloaderCommand() {
        apiClient.getCloud().commands().fetch().forDevices(scannedDevice.getUniqueId()).withType(SecureCommandType.BOOTLOADER).execute(new CloudCallback<SecureCommands>() {
            @Override
            public void onSuccess(SecureCommands response, CloudHeaders headers) {
                // Uses the first bootloader command returned. An empty list fails the update.
                if (response.getContent().isEmpty()) {
                    onDfuFailed();
                    return;
                }
                // The command is passed to the connection, and the result arrives in dfuListener.
                connection.enableSecureDfu(scannedDevice, dfuListener, response.getContent().get(0));
            }

            @Override
            public void onError(CloudError error) {
                onDfuFailed();
            }
        });
    }

    /**
     * Undoes the flags set in connectToDevice and closes the connection. It then offers a retry
     * that restarts from startFirmwareUpdate, including the network and pending-config checks.
     */
    private void onDfuFailed() {
        updating = false;
        appController.setFirmwareUpdateInProgress(false);

        appController.setWorkingWithBeacon(false);

        connection.close();

        view.showStateMessage(DetailsState.UPDATE_FAILED);
        view.setProgressVisible(false);

        view.showSnackbar(DetailsState.UPDATE_FAILED.message, R.string.all_retry, R.color.red, new Runnable() {
            @Override
            public void run() {
                startFirmwareUpdate();
            }
        });

        Log.e(TAG, "Firmware Update failed while enabling DFU");
        logFirmwareFailure();
    }

    /**
     * Does nothing if firmwareManager holds no firmware. Otherwise it records the new version on
     * the device and clears the address, so the next connect or write rescans for the current MAC.
     */
    private void onFirmwareUpdated() {
        Firmware firmware = firmwareManager.getFirmware();
        if (firmware != null) {
            working = false;
            scannedDevice.setFirmwareVersion(firmware.getName());
            scannedDevice.setAddress((String) null);
            firmwares = null;

            // Stores the new version as a setting and requests a cloud sync for this device.
            // clearFirmwareUpdate then hides the offer and stops firmwareManager.
            firmwareManager.putSetting(scannedDevice.getUniqueId(), firmware.getName());
            appController.requestSyncForSources(Collections.singleton(getDeviceId()));

            clearFirmwareUpdate();

            view.setActivityResult(16);
            view.showMessageDialog();

            Log.d(TAG, "Updating device firmware to: " + firmware.getName());

            logFirmwareSuccess();
        }
    }

    /**
     * Picks one of four outcomes. With no network it shows a banner. For an alias-only change it
     * updates the database. For a shuffled device, or one with no address, or after a MAC scan has
     * already run, it scans and then builds the config. Otherwise it builds the config right away.
     */
    private void saveChanges() {
        if (!NetworkUtils.isNetworkAvailable(view.getHostContext())) {
            view.showBannerMessage(R.string.snackbar_no_internet, R.color.red);
        } else if (isAliasOnlyChange()) {
            saveAliasChange();
        } else if (scannedDevice.isShuffled() || TextUtils.isEmpty(scannedDevice.getAddress()) || macScanStarted) {
            macScanStarted = true;
            startScanning(new ScanCallback(new Runnable() {
                @Override
                public void run() {
                    createSecureConfig();
                }
            }));
            Log.d(TAG, "Device is shuffled. Starting scan to ensure always correct MAC.");
        } else {
            createSecureConfig();
        }
    }

    /**
     * For example, if only the alias changed, the count is 1 with type ALIAS, so the result is
     * true. If the alias and one other item changed, the count is 2, so the result is false and a
     * full secure config is written.
     */
    private boolean isAliasOnlyChange() {
        List<BaseViewModelItem> changedItems = new ArrayList<>();
        List<BaseViewModelItem> items = view.getAllItems();
        for (BaseViewModelItem item : items) {
            if (item.isChanged()) changedItems.add(item);
        }
        return changedItems.size() == 1 && changedItems.get(0).getType() == ItemType.ALIAS;
    }

    /**
     * Writes nothing to the beacon. It stores the alias with SYNC_NEEDED and requests a sync, so
     * the change reaches the cloud through the sync path.
     */
    private void saveAliasChange() {
        String newAlias = getAlias();
        databaseManager.updateDeviceSyncStatus(view.getHostContext().getContentResolver(), getDeviceId(), newAlias, RestSyncStatus.SYNC_NEEDED);
        appController.requestSyncForSources(Collections.singleton(getDeviceId()));
    }

    /**
     * Builds a config from the current item values, the device model and the shuffle state.
     * configCreator then prepares the secure form, and the result arrives in secureConfigCallback.
     */
    private void createSecureConfig() {
        working = true;
        appController.setWorkingWithBeacon(true);

        view.showStateMessage(DetailsState.PREPARING_CONFIGURATION);
        view.setProgressVisible(true);

        Config newConfig = configCreator.createConfig(deviceWrapper.getDevice().getModel(), scannedDevice.isShuffled(), view.getAllItems());
        configCreator.prepareSecureConfig(scannedDevice.getUniqueId(), newConfig, secureConfigCallback);
    }

    /**
     * Posted to mainHandler, so the Bluetooth write runs on the main looper whatever thread
     * delivers the prepared config.
     */
    private void sendSecureConfig(final Config secureConfig) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connection.writeConfig(scannedDevice, secureConfig, ConfigType.SECURE, writeConfigListener);
            }
        });
    }

    /**
     * Follows the same scan rule as saveChanges, but then writes the stored pending config rather
     * than building a new one.
     */
    private void writeConfig() {
        if (scannedDevice.isShuffled() || TextUtils.isEmpty(scannedDevice.getAddress()) || macScanStarted) {
            macScanStarted = true;
            startScanning(new ScanCallback(new Runnable() {
                @Override
                public void run() {
                    prepareWrite();
                }
            }));
            Log.d(TAG, "Device is shuffled. Starting scan to ensure always correct MAC.");
        } else {
            prepareWrite();
        }
    }

    private void prepareWrite() {
        working = true;
        appController.setWorkingWithBeacon(true);
        view.setOptionsMenuVisible(false);
        view.setProgressVisible(true);
        view.showStateMessage(DetailsState.PREPARING_CONFIGURATION);
        view.setControlsEnabled(false);

        // Encrypts only for secure devices whose stored config is not already secure. After
        // encryptCallback swaps in the encrypted config, a retry goes straight to sending.
        boolean requiresEncryption = DeviceUtilsWrapper.isSecure(scannedDevice) && !config.isSecureConfig();
        if (requiresEncryption) {
            configEncrypter.encrypt(config, encryptCallback);
        } else {
            sendPendingConfig();
        }
    }

    /**
     * The write starts writeDelayMillis (2 s) later and is tagged PENDING_SECURE, so a failure
     * retries through writeConfig.
     */
    private void sendPendingConfig() {
        view.showStateMessage(DetailsState.WRITING);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connection.writeConfig(scannedDevice, config, ConfigType.PENDING_SECURE, writeConfigListener);
            }
        }, writeDelayMillis);
    }

    /**
     * Clears the working flags but leaves the view locked with progress shown. The shuffle state
     * is taken from the config the connection holds, and a null config counts as not shuffled.
     */
    private void onWriteSuccess(WriteListener.WriteResponse response, ConfigType type) {
        working = false;
        appController.setWorkingWithBeacon(false);

        view.showStateMessage(DetailsState.WRITE_SUCCESS);
        view.setControlsEnabled(false);
        view.setProgressVisible(true);

        boolean shuffled = connection.config != null && connection.config.isShuffled();
        scannedDevice.setShuffled(shuffled);
        saveWriteResponse(response, type);
        LogCreator.logSecureConfig(view.getHostContext(), getDeviceId(), connection.config);

        logConfigSuccess(type, ApplyContext.DEVICE_VIEW);
    }

    /**
     * The retry depends on the write type. PENDING_SECURE repeats writeConfig, and SECURE repeats
     * saveChanges, which builds the config again from the current items.
     */
    private void onWriteFailure(final ConfigType type) {
        working = false;
        appController.setWorkingWithBeacon(false);

        view.showStateMessage(DetailsState.WRITE_FAILED);
        view.setProgressVisible(false);

        this.view.showSnackbar(DetailsState.WRITE_FAILED.message, R.string.all_retry, R.color.red, new Runnable() {
            @Override
            public void run() {
                if (type == ConfigType.PENDING_SECURE) {
                    writeConfig();
                } else if (type == ConfigType.SECURE) {
                    saveChanges();
                }
            }
        });

        logConfigFailure(type, ApplyContext.DEVICE_VIEW);
    }

    /**
     * Stores the device's response extra and timestamp as a config marked SYNC_NEEDED. The alias
     * is attached only for SECURE writes, because those are the writes built from the edited
     * items.
     */
    private void saveWriteResponse(final WriteListener.WriteResponse response, final ConfigType type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Config writtenConfig = new Config.Builder()
                        .uniqueId(scannedDevice.getUniqueId())
                        .secureResponse(response.getExtra())
                        .secureResponseTime(response.getUnixTimestamp())
                        .build();

                String item = type == ConfigType.SECURE ? getAlias() : null;

                databaseManager.updateDeviceFromConfig(view.getHostContext().getContentResolver(), writtenConfig, item, RestSyncStatus.SYNC_NEEDED);
                appController.requestSyncForSources(Collections.singleton(getDeviceId()));
            }
        });
    }

    private void showSecureError() {
        view.showInfoDialog(R.string.secure_config_error_title, R.string.secure_config_error_message, R.drawable.ic_secure_white_24dp);
    }

    /**
     * Returns the summary of the first ALIAS item, or null if the list has no such item.
     */
    private String getAlias() {
        String item = null;
        List<BaseViewModelItem> items = view.getAllItems();
        for (BaseViewModelItem i : items) {
            if (i.getType() == ItemType.ALIAS) {
                item = i.getSummary();
                break;
            }
        }
        return item;
    }

    /**
     * Clears every item value and the view's lists before a firmware update, so stale settings are
     * not shown during or after it.
     */
    private void resetItems() {
        for (BaseViewModelItem i : view.getAllItems()) {
            i.clearValue();
        }

        view.clearLists();
    }

    /**
     * Shared by every flow that scans for the MAC. Once the device is found, the scan stops, its
     * timeout is cancelled, data loads are unblocked, and then the flow-specific step runs with
     * the freshly scanned device.
     */
    private class ScanCallback implements DeviceDetailsScanner.Callback {
        private final Runnable onFound;

        private ScanCallback(Runnable onFound) {
            this.onFound = onFound;
        }

        @Override
        public void onDeviceFound(RemoteBluetoothDevice scannedDevice) {
            // Replaces the presenter's device with the one just scanned, so the follow-up step
            // uses its current address and shuffle state.
            BeaconSettingsPresenter.this.scannedDevice = new ScannedDevice(scannedDevice);
            detailsScanner.stopScan();
            mainHandler.removeCallbacks(scanTimeoutRunnable);

            scanning = false;

            onFound.run();
        }
    }

    /**
     * Result of enabling secure DFU. On success it closes the config connection and, 2 s later,
     * hands the update to firmwareManager with the same listener as the direct path, so both paths
     * finish in firmwareUpdateListener.
     */
    private final DfuListener dfuListener = new DfuListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onDfuEnabled()");

            connection.close();

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firmwareManager.startUpdate(view.getHostContext(), scannedDevice, firmwareUpdateListener);
                }
            }, writeDelayMillis);
        }

        @Override
        public void onFailure() {
            onDfuFailed();
        }
    };

    /**
     * Final callbacks for both firmware paths. onFinished and onError each reset the update flags
     * and close the connection before reporting.
     */
    private final FirmwareUpdateListener firmwareUpdateListener = new FirmwareUpdateListener() {
        @Override
        public void onStarted() {
            view.showStateMessage(DetailsState.UPDATE_STARTED);
        }

        @Override
        public void onFinished(long timeElapsed) {
            updating = false;
            appController.setFirmwareUpdateInProgress(false);

            appController.setWorkingWithBeacon(false);

            connection.close();

            onFirmwareUpdated();

            Log.i(TAG, "Update firmware duration in millis: " + timeElapsed);
        }

        @Override
        public void onProgress(int progress, String state) {
            // Checks for a detached view here, because progress can keep arriving while the update
            // outlives the screen through onPause.
            if (view != null) {
                view.showUpdateProgress(progress);
            }
        }

        @Override
        public void onError(KontaktDfuException dfuException) {
            updating = false;
            appController.setFirmwareUpdateInProgress(false);

            appController.setWorkingWithBeacon(false);

            connection.close();

            // When the view is gone, the error is neither shown nor logged to Answers, but the
            // flags have already been reset.
            if (view != null) {
                view.showUpdateError(dfuException.getErrorCode());

                view.setProgressVisible(false);
                view.showSnackbar(R.string.firmware_update_failed, R.string.all_retry, R.color.red, new Runnable() {
                    @Override
                    public void run() {
                        startFirmwareUpdate();
                    }
                });

                logFirmwareFailure();
            }
        }
    };

    private final ConnectionTimeoutListener connectionTimeoutListener = new ConnectionTimeoutListener() {
        @Override
        public void onTimeout() {
            view.notifyDelegateCode(R.string.beacon_settings_connection_timeout);
        }
    };

    /**
     * Receives both SECURE and PENDING_SECURE writes. Failures with an ErrorCause and failures
     * with an integer error code are logged differently, but both go to onWriteFailure with the
     * original type.
     */
    private final WriteConfigListener writeConfigListener = new WriteConfigListener() {
        @Override
        public void onStarted() {
            view.showStateMessage(DetailsState.WRITING);
            view.setControlsEnabled(false);
            view.setProgressVisible(true);
        }

        @Override
        public void onSuccess(WriteListener.WriteResponse response, ConfigType type) {
            BeaconSettingsPresenter.this.onWriteSuccess(response, type);
        }

        @Override
        public void onFailure(ErrorCause errorCause, ConfigType type) {
            LogCreator.logSecureError(view.getHostContext(), getDeviceId(), errorCause);
            BeaconSettingsPresenter.this.onWriteFailure(type);
        }

        @Override
        public void onError(int errorCode, ConfigType type) {
            LogCreator.logError(view.getHostContext(), getDeviceId(), errorCode, view.getHostContext().getString(R.string.text_fail), LogEvent.Type.SECURE_CONFIG);
            BeaconSettingsPresenter.this.onWriteFailure(type);
        }
    };

    /**
     * Receives the result of configCreator.prepareSecureConfig. A ready config goes on to the
     * Bluetooth write, and an error releases the working flags.
     */
    private final ConfigCreator.SecureConfigAvailableCallback secureConfigCallback = new ConfigCreator.SecureConfigAvailableCallback() {
        @Override
        public void onConfigReady(Config config) {
            sendSecureConfig(config);
        }

        @Override
        public void onSecureConfigError(DetailsState state, KontaktCloudException exception) {
            working = false;
            appController.setWorkingWithBeacon(false);

            view.showStateMessage(state);
            view.setProgressVisible(false);

            // Cloud error code 402 shows an info dialog with no retry. Any other error, including
            // one with no exception, offers a retry through saveChanges.
            if (exception != null && exception.getErrorCode() == 402) {
                showSecureError();
            } else {
                view.showSnackbar(state.message, R.string.all_retry, R.color.red, new Runnable() {
                    @Override
                    public void run() {
                        saveChanges();
                    }
                });
            }
        }
    };

    /**
     * On success the encrypted config replaces the stored one before sending. On error a retry
     * runs writeConfig, which checks again whether encryption is needed.
     */
    private final ConfigEncrypter.Callback encryptCallback = new ConfigEncrypter.Callback() {
        @Override
        public void onSuccess(Config secureConfig) {
            config = secureConfig;
            sendPendingConfig();
        }

        @Override
        public void onError(CloudError error) {
            working = false;
            appController.setWorkingWithBeacon(false);

            DetailsState state = DetailsState.PREPARING_CONFIGURATION_ERROR;
            view.showStateMessage(state);

            view.setProgressVisible(false);

            view.showSnackbar(state.message, R.string.all_retry, R.color.red, new Runnable() {
                @Override
                public void run() {
                    writeConfig();
                }
            });
        }
    };

    /**
     * Posted by onDataLoaded, so every data load ends in refreshState.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshState();
        }
    };

    /**
     * Shows a banner only. It does not stop the scan or clear the scanning flag.
     */
    private final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            view.showBannerMessage(R.string.beacon_settings_device_not_found, R.color.primary_text);
        }
    };

   //region Answers
    private void logConfigSuccess(ConfigType configType, ApplyContext applyContext) {
        AnswersLogger.logCustomEvent(new ConfigApplySuccessEvent(configType, applyContext));
    }

    private void logConfigFailure(ConfigType configType, ApplyContext applyContext) {
        AnswersLogger.logCustomEvent(new ConfigApplyFailureEvent(configType, applyContext));
    }

    /**
     * Reads the version after onFirmwareUpdated has set it, so the event carries the new firmware
     * name.
     */
    private void logFirmwareSuccess() {
        String newFirmwareVersion = scannedDevice.getFirmwareVersion();
        AnswersLogger.logCustomEvent(new FirmwareUpdateSuccessEvent(newFirmwareVersion));
    }

    /**
     * Reads the version while it is still the one from before the failed update.
     */
    private void logFirmwareFailure() {
        String firmwareVersion = scannedDevice.getFirmwareVersion();
        AnswersLogger.logCustomEvent(new FirmwareUpdateFailureEvent(firmwareVersion));
    }
    //endregion
}
