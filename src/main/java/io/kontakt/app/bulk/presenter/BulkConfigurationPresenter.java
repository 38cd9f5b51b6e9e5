/*
 * Drives bulk configuration from a screen. It toggles a Bluetooth scan, qualifies each scanned
 * device through QueueQualifier, and shows acceptable and weak devices on the view. Acceptable
 * ones go into a priority queue ordered by RSSI. A single-thread executor connects to the queue
 * head with an Updater and records successes so the same address is not queued again. When the
 * queue empties or scanning stops, the completed unique ids are sent to the app controller for a
 * forced sync. Scanner callbacks are reposted to the handler. Call `setView` before `start` or
 * `toggleScanning`, and `release` last.
 */
package io.kontakt.app.bulk.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.util.SparseArray;

import com.kontakt.sdk.android.ble.util.BluetoothUtils;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.R;
import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScanner;
import io.kontakt.app.bulk.domain.bluetooth.Updater;
import io.kontakt.app.bulk.domain.queue.QueueQualifier;
import io.kontakt.app.bulk.model.BulkDevice;
import io.kontakt.app.bulk.model.DeviceAcceptStatus;
import io.kontakt.app.bulk.model.QueueItem;
import io.kontakt.app.bulk.model.State;
import io.kontakt.app.bulk.model.WorkStatus;
import io.kontakt.app.bulk.view.BulkView;
import io.kontakt.app.common.KontaktPair;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.ble.SimpleBluetoothStateListener;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.delegates.BulkCursorDelegate;
import io.kontakt.app.common.delegates.HandlerDelegate;
import io.kontakt.app.common.guava_extracted.ComparisonChain;
import io.kontakt.app.common.location.LocationDisabledListener;
import io.kontakt.app.common.location.LocationProviderChangedReceiver;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

import javax.inject.Inject;

public class BulkConfigurationPresenter {

    // strongest signal first
    private static final Comparator<QueueItem> ITEM_COMPARATOR = new Comparator<QueueItem>() {
        @Override
        public int compare(QueueItem lhs, QueueItem rhs) {
            // Passing rhs before lhs reverses the natural order. Example: items at -60 and -80
            // compare so that -60 is taken first.
            return ComparisonChain.start()
                    .compare(rhs.getRssi(), lhs.getRssi())
                    .result();
        }
    };

    @Inject BulkProximityScanner proximityScanner;
    @Inject QueueQualifier queueQualifier;
    @Inject DatabaseManager databaseManager;
    @Inject AppController appController;

    /**
     * `scanLock` serializes handling of scan results. `queueLock` guards the two id maps and the
     * compound check-then-insert on the queue, which the worker thread also touches.
     */
    private final Object scanLock = new Object();
    private final Object queueLock = new Object();

    private BulkView view;
    private final Context context;
    private PriorityBlockingQueue<QueueItem> queue;
    /**
     * Both maps are keyed by the address's hash code and hold the unique id. Completed holds
     * addresses configured successfully this session; pending holds addresses that were queued.
     */
    private SparseArray<String> completedUniqueIds;
    private SparseArray<String> pendingUniqueIds;

    private ExecutorService executor;
    private LocationProviderChangedReceiver locationReceiver;
    private HandlerDelegate handler;
    /**
     * Starting at INIT makes the first toggle go to START.
     */
    private State state = State.INIT;

    public BulkConfigurationPresenter() {
        // Injection fills the scanner, qualifier, database manager and app controller before any
        // other method can reach them.
        KontaktInjector.getComponent().inject(this);
        context = KontaktInjector.getComponent().getContext();

        // The capacity of 10 only sizes the initial array; the queue grows as needed.
        queue = new PriorityBlockingQueue<>(10, ITEM_COMPARATOR);
        completedUniqueIds = new SparseArray<>();
        pendingUniqueIds = new SparseArray<>();
        // One worker thread means at most one device is configured at a time. Submitted runs
        // execute in order.
        executor = Executors.newSingleThreadExecutor();
        handler = new HandlerDelegate();
    }

    public void setView(BulkView view) {
        this.view = view;
    }

    /**
     * Registers the Bluetooth listener, rereads the RSSI threshold and listens for location
     * provider changes. Scanning itself starts only through `toggleScanning`.
     */
    public void start() {
        proximityScanner.setBluetoothStateListener(bluetoothStateListener);
        queueQualifier.reload();

        createLocationReceiver();
        registerLocationReceiver();
    }

    /**
     * Counterpart of `start`. It ends scanning (reporting completed devices) and unregisters the
     * location receiver.
     */
    public void stop() {
        forceStop();
        unregisterLocationReceiver();
    }

    /**
     * Cancels pending posted work before dropping the view and handler. Call it after `stop`.
     */
    public void release() {
        view = null;
        handler.cancelAll();
        handler = null;
    }

    public void refreshView() {
        view.hideInactiveSubscription();
        view.showProgress();
    }

    public void resetView() {
        view.showInactiveSubscription();
        view.hideStartBulkConfig();
        view.hideLookingForDevices();
        view.hideNothingToConfigure();
        view.hideDisabledBluetooth();
        view.clearDevices();

        // A forced stop sets STOP and disables the action button. `onScannerReady` enables the
        // button again.
        if (isScanning()) {
            forceStop();
            view.setActionButtonEnabled(false);
        }
    }

    public void toggleScanning() {
        State nextState = state.next();
        boolean ok = false;
        // The switch has no INIT case because `next` never returns INIT.
        switch (nextState) {
            case START:
                ok = startScanning();
                break;
            case STOP:
                ok = stopScanning();
                break;
        }

        // State advances only when the action reports success. Example: in STOP with Bluetooth
        // off, `startScanning` returns false and the state stays STOP, so the next toggle tries
        // START again.
        if (ok) {
            state = nextState;
            view.showMessage(state.getMessage());
        }
    }

    public void onCursorLoaded(BulkCursorDelegate cursor) {
        if (view == null) {
            return;
        }

        view.hideProgress();
        // Refreshes accepted ids before counting, so evaluations after this call use the new
        // cursor.
        queueQualifier.updateFromCursor(cursor);

        boolean nothingToConfigure = DeviceUtilsWrapper.countSecureDevices(cursor.getCursor()) == 0;
        view.setNothingToConfigureVisible(nothingToConfigure);
        // With no secure device in the cursor, the list is cleared and scanning stops.
        if (nothingToConfigure) {
            view.clearDevices();
            stopScanning();
        }

        updateBluetoothState();
    }

    public boolean isScanning() {
        return proximityScanner.isScanning();
    }

    public void updateBluetoothState() {
        boolean bluetoothOn = BluetoothUtils.isBluetoothEnabled();
        view.setBluetoothDisabled(!bluetoothOn);
    }

    /**
     * START is committed as soon as the permission request is issued. The scan begins only if
     * permission is granted, while the list is cleared either way.
     */
    private boolean startScanning() {
        boolean started;

        if (BluetoothUtils.isBluetoothEnabled() == false) {
            view.showMessage(R.string.bluetooth_disabled);
            started = false;
        } else {
            view.clearDevices();
            requestLocationPermission();
            started = true;
        }
        return started;
    }

    private void requestLocationPermission() {
        view.requestPermission(PermissionChecker.Type.LOCATION, new PermissionChecker.Callback() {
            @Override
            public void onPermissionGranted(PermissionChecker.Type type) {
                proximityScanner.startScanning(scannerCallback);
            }

            @Override
            public void onPermissionDenied(PermissionChecker.Type type) {
                view.showMessage(R.string.working_without_location_permission);
            }
        });
    }

    /**
     * View updates happen only while Bluetooth is on. Completed ids are reported before both maps
     * are cleared, so this session's successes are synced and the same addresses can be queued in
     * a later session. It returns true in every case, so a toggle to STOP always commits.
     */
    private boolean stopScanning() {
        if (BluetoothUtils.isBluetoothEnabled()) {
            view.hideLookingForDevices();
            view.refreshState();
        }

        proximityScanner.stopScanning();
        queue.clear();

        synchronized (queueLock) {
            reportCompletedDevices();
            completedUniqueIds.clear();
            pendingUniqueIds.clear();
        }

        return true;
    }

    /**
     * Sets STOP directly rather than through `next`, whatever the current state.
     */
    private void forceStop() {
        proximityScanner.unregisterBluetoothStateListener();
        state = State.STOP;
        stopScanning();
    }

    private void showMessage(final int messageId) {
        // The message is posted 250 ms later through the handler, so a call from a listener does
        // not touch the view immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.showMessage(messageId);
            }
        }, 250);
    }

    /**
     * Each callback reposts its work to the handler. Evaluation, view updates and queue changes
     * for scan events then run there in posting order.
     */
    private BulkProximityScanner.Callback scannerCallback = new BulkProximityScanner.Callback() {
        @Override
        public void onScannerReady() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.setTitleRes(R.drawable.app_bar_search);
                    // Re-enables the action button that `resetView` disables during a forced stop.
                    view.setActionButtonEnabled(true);
                    view.hideStartBulkConfig();
                    view.showLookingForDevices();
                }
            });
        }

        @Override
        public void onDeviceDiscovered(final RemoteBluetoothDevice remoteDevice) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceAcceptStatus status = queueQualifier.evaluateDevice(remoteDevice);

                    // NOT_ACCEPTABLE devices are dropped without reaching the view.
                    if (status != DeviceAcceptStatus.ACCEPTABLE && status != DeviceAcceptStatus.WEAK_SIGNAL) {
                        return;
                    }

                    synchronized (scanLock) {
                        BulkDevice device = createBulkDevice(status, remoteDevice, WorkStatus.PENDING);
                        view.addDevice(device);

                        // WEAK_SIGNAL devices are shown but not queued. They join the queue from
                        // `onDevicesUpdated` once their RSSI reaches the threshold.
                        if (DeviceAcceptStatus.ACCEPTABLE == status) {
                            String uniqueId = device.getRemoteDevice().getUniqueId();
                            // The address hash is the key for the id maps, matching the
                            // address-based equality of BulkDevice and QueueItem.
                            int hashCode = device.getRemoteDevice().getAddress().hashCode();
                            enqueueDevice(device, uniqueId, hashCode);
                        }
                    }

                }
            });
        }

        @Override
        public void onDevicesUpdated(final List<RemoteBluetoothDevice> devices) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<KontaktPair<RemoteBluetoothDevice, DeviceAcceptStatus>> statuses = new ArrayList<>();

                    for (RemoteBluetoothDevice device : devices) {
                        DeviceAcceptStatus status = queueQualifier.evaluateDevice(device);
                        if (status == DeviceAcceptStatus.ACCEPTABLE || status == DeviceAcceptStatus.WEAK_SIGNAL) {
                            statuses.add(new KontaktPair<>(device, status));
                        }
                    }

                    // The view receives the same filtered list after the queue bookkeeping has
                    // run.
                    synchronized (scanLock) {
                        processScanResults(statuses);
                    }
                    view.updateDevices(statuses);
                }
            });
        }

        @Override
        public void onDeviceLost(final RemoteBluetoothDevice remoteDevice) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only a device that still qualifies is taken out of the queue. The
                    // WEAK_SIGNAL status serves only to build a removal key, since QueueItem
                    // matches by address.
                    DeviceAcceptStatus status = queueQualifier.evaluateDevice(remoteDevice);
                    if (DeviceAcceptStatus.ACCEPTABLE == status || DeviceAcceptStatus.WEAK_SIGNAL == status) {
                        synchronized (scanLock) {
                            BulkDevice device = createBulkDevice(DeviceAcceptStatus.WEAK_SIGNAL, remoteDevice, WorkStatus.PENDING);
                            removeDevice(device, remoteDevice.getAddress().hashCode());
                        }
                    }
                }
            });
        }
    };

    /**
     * Removes the queued item with this address and frees its pending slot so the address can be
     * queued again. A connection already running on the worker is not interrupted.
     */
    private void removeDevice(BulkDevice device, int hashCode) {
        synchronized (queueLock) {
            queue.remove(new QueueItem(device));
            pendingUniqueIds.remove(hashCode);
        }
    }

    /**
     * Queues only when the address is neither completed nor pending, so a second discovery of the
     * same address is ignored. The worker never clears pending entries. After a failed attempt,
     * the address is queued again only once `removeDevice` frees it, either because the device was
     * lost or reported weak.
     */
    private void enqueueDevice(BulkDevice device, String uniqueId, int hashCode) {
        synchronized (queueLock) {
            if (completedUniqueIds.get(hashCode) == null
                    && pendingUniqueIds.get(hashCode) == null) {
                pendingUniqueIds.put(hashCode, uniqueId);
                queue.put(new QueueItem(device));
                scheduleQueue();
            }
        }
    }

    /**
     * Outcomes by case: pending and WEAK_SIGNAL is removed from the queue; not pending and
     * ACCEPTABLE is queued and shown. Pending with ACCEPTABLE and not pending with WEAK_SIGNAL
     * change nothing. The pending flag is read under the lock, which is then released before
     * acting.
     */
    private void processScanResults(List<KontaktPair<RemoteBluetoothDevice, DeviceAcceptStatus>> results) {
        boolean pending;

        for (KontaktPair<RemoteBluetoothDevice, DeviceAcceptStatus> deviceState : results) {
            final RemoteBluetoothDevice remoteDevice = deviceState.first;
            final DeviceAcceptStatus status = deviceState.second;
            final BulkDevice device = createBulkDevice(status, remoteDevice, WorkStatus.PENDING);

            if (status == DeviceAcceptStatus.ACCEPTABLE || status == DeviceAcceptStatus.WEAK_SIGNAL) {
                final int hashCode = remoteDevice.getAddress().hashCode();
                final String uniqueId = remoteDevice.getUniqueId();

                synchronized (queueLock) {
                    pending = pendingUniqueIds.get(hashCode) != null;
                }

                if (pending) {
                    if (status == DeviceAcceptStatus.WEAK_SIGNAL) {
                        removeDevice(device, hashCode);
                    }
                } else {
                    if (status == DeviceAcceptStatus.ACCEPTABLE) {
                        enqueueDevice(device, uniqueId, hashCode);
                        view.addDevice(device);
                    }
                }
            }
        }
    }

    /**
     * Each successful enqueue submits one run, and each run handles one queue head. N enqueues
     * lead to at most N connections.
     */
    private void scheduleQueue() {
        executor.submit(processQueueRunnable);
    }

    private final Runnable processQueueRunnable = new Runnable() {
        @Override
        public void run() {
            // `peek` leaves the item queued while connecting, so the run handles whichever item
            // ranks first by RSSI now, not the one just enqueued. `queue.remove` afterwards
            // matches by address and does nothing if `removeDevice` already took it.
            QueueItem queueItem = queue.peek();
            BulkDevice bulkDevice = queueItem.getBulkDevice();

            if (bulkDevice == null) {
                return;
            }

            bulkDevice.setWorkStatus(WorkStatus.IN_PROGRESS);
            view.removeDevice(bulkDevice);
            Updater updater = new Updater(bulkDevice);

            // Its boolean result selects DONE or FAILED.
            boolean success = updater.connectAndWait();

            queue.remove(queueItem);

            if (success) {
                synchronized (queueLock) {
                    // Recording the success blocks requeueing this address during the session and
                    // includes its unique id in the sync.
                    completedUniqueIds.put(bulkDevice.getRemoteDevice().getAddress().hashCode(), bulkDevice.getRemoteDevice().getUniqueId());
                }
                bulkDevice.setWorkStatus(WorkStatus.DONE);
            } else {
                bulkDevice.setWorkStatus(WorkStatus.FAILED);
            }

            view.removeDevice(bulkDevice);

            // Reporting here and again in `stopScanning` means the same unique ids can be sent
            // more than once per session.
            if (queue.isEmpty()) {
                reportCompletedDevices();
            }
        }
    };

    /**
     * Called for every shown or queued device, so each qualifying scan result costs one database
     * query through the content resolver.
     */
    private BulkDevice createBulkDevice(DeviceAcceptStatus status,
                                        RemoteBluetoothDevice remoteDevice,
                                        WorkStatus workStatus) {
        String uniqueId = remoteDevice.getUniqueId();
        // getDevice() assumes the database holds this unique id.
        Device deviceInfo = databaseManager.getDevice(
                context.getContentResolver(),
                uniqueId
        ).getDevice();
        BulkDevice bulkDevice = new BulkDevice(
                status,
                remoteDevice,
                deviceInfo,
                workStatus
        );

        return bulkDevice;
    }

    private final SimpleBluetoothStateListener bluetoothStateListener = new SimpleBluetoothStateListener() {

        @Override
        public void onBleStatusChanged(BleStatus status) {
            // Any status other than DISABLED shows the enabled message. The disabled banner then
            // follows the adapter's actual state.
            if (BleStatus.DISABLED == status) {
                showMessage(R.string.bluetooth_disabled);
            } else {
                showMessage(R.string.bluetooth_enabled);
            }

            updateBluetoothState();
        }
    };

    public State getState() {
        return state;
    }

    /**
     * Collects unique ids from the completed map into a set, so ids repeated under different
     * addresses collapse into one. Nothing is sent when no device succeeded.
     */
    private void reportCompletedDevices() {
        final Set<String> uniqueIds = new HashSet<>();
        for (int i = 0; i < completedUniqueIds.size(); i++) {
            int key = completedUniqueIds.keyAt(i);
            uniqueIds.add(completedUniqueIds.get(key));
        }
        if (!uniqueIds.isEmpty()) {
            appController.requestForcedSyncForSources(uniqueIds);
        }
    }

    private void createLocationReceiver() {
        // Turning location off calls `toggleScanning`, which flips the state. From START it stops
        // scanning; from INIT or STOP it attempts to start.
        locationReceiver = new LocationProviderChangedReceiver(new LocationDisabledListener() {
            @Override
            public void onLocationDisabled() {
                toggleScanning();
            }
        });
    }

    private void registerLocationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Registered on the injected context and balanced by `unregisterLocationReceiver` in
        // `stop`.
        context.registerReceiver(locationReceiver, intentFilter);
    }

    private void unregisterLocationReceiver() {
        // The null check and reset mean a second `stop` call does nothing here.
        if (locationReceiver != null) {
            context.unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }
}
