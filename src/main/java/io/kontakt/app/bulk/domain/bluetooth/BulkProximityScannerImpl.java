/*
 * Drives the SDK proximity manager for bulk updates. The constructor injects settings, gets a
 * manager from the factory and builds one scan context. startScanning stores the callback and
 * connects, and once the service is ready the scan starts and device events are forwarded to that
 * callback. stopScanning clears the callback, stops any running scan and disconnects, so events
 * arriving afterwards are only logged. A Bluetooth state listener is attached and removed
 * separately through the manager.
 */
package io.kontakt.app.bulk.domain.bluetooth;

import android.util.Log;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanContext;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.discovery.BluetoothDeviceEvent;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.listeners.InternalProximityListener;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.common.ble.SimpleBluetoothStateListener;
import io.kontakt.app.common.ble.scan.ProximityManagerDelegate;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.settings.ApplicationSettings;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

public class BulkProximityScannerImpl implements BulkProximityScanner {

    private static final String TAG = BulkProximityScannerImpl.class.getSimpleName();

    @Inject
    ApplicationSettings settings;

    /**
     * Only device events are forwarded; scan start, stop, error and monitoring-cycle callbacks are
     * ignored.
     */
    private InternalProximityListener proximityListener = new InternalProximityListener() {

        @Override
        public void onScanStart() { }

        @Override
        public void onScanStop() { }

        @Override
        public void onScanError(ScanError error) { }

        @Override
        public void onMonitoringCycleStart() { }

        @Override
        public void onMonitoringCycleStop() { }

        @Override
        public void onEvent(BluetoothDeviceEvent event) {
            switch (event.getEventType()) {
                case DEVICE_DISCOVERED:
                    // Discovery and loss pass on just the first device in the event's list, while
                    // an update passes the whole list.
                    notifyDeviceDiscovered(event.getDeviceList().get(0));
                    break;
                case DEVICE_LOST:
                    notifyDeviceLost(event.getDeviceList().get(0));
                    break;
                case DEVICES_UPDATE:
                    notifyDevicesUpdated(event.getDeviceList());
                    break;
                default:
                    break;
            }
        }
    };

    private BulkProximityScanner.Callback callback;

    ProximityManagerDelegate proximityManager;

    private ScanContext scanContext;

    private BulkBleStateListener bleStateListener;

    public BulkProximityScannerImpl() {
        // Injection has to run before buildScanContext, which reads the settings field it fills.
        KontaktInjector.getComponent().inject(this);
        proximityManager =
                KontaktInjector.getComponent()
                        .getProximityManagerFactory().create();
        // The scan context is fixed at construction, so a change to the force-scan setting only
        // affects instances created afterwards.
        buildScanContext();
    }

    @Override
    public void stopScanning() {
        // Cleared first, so any event still delivered while stopping is logged and dropped instead
        // of reaching the old caller.
        callback = null;

        if (proximityManager.isScanning()) {
            proximityManager.stopScan();
        } else {
            Log.w(TAG, "Not scanning but wanted stop!");
        }
        // Each start connects again, so each stop releases the connection.
        proximityManager.disconnect();
    }

    @Override
    public void startScanning(BulkProximityScanner.Callback callback) {
        this.callback = callback;

        proximityManager.connect(new OnServiceReadyListener() {

            @Override
            public void onServiceReady() {
                // The callback may have been cleared by stopScanning before the service became
                // ready, and then no scan is started.
                if (BulkProximityScannerImpl.this.callback != null) {
                    BulkProximityScannerImpl.this.callback.onScannerReady();
                    proximityManager.startScan(scanContext, proximityListener);
                }
            }
        });
    }

    @Override
    public void setBluetoothStateListener(SimpleBluetoothStateListener listener) {
        // Each call wraps the listener anew and replaces the stored wrapper;
        // unregisterBluetoothStateListener removes only the wrapper stored last.
        bleStateListener = new BulkBleStateListener(listener);

        proximityManager.addBluetoothStateListener(bleStateListener);
    }

    @Override
    public void unregisterBluetoothStateListener() {
        proximityManager.removeBluetoothStateListener(bleStateListener);
        bleStateListener = null;
    }

    @Override
    public boolean isScanning() {
        return proximityManager.isScanning();
    }

    private void buildScanContext() {
        ForceScanConfiguration forceScanConfiguration;
        // Force scan uses the MINIMAL configuration when the setting is on, and is DISABLED
        // otherwise.
        if (settings.isForceScanEnabled()) {
            forceScanConfiguration = ForceScanConfiguration.MINIMAL;
        } else {
            forceScanConfiguration = ForceScanConfiguration.DISABLED;
        }

        ScanContext.Builder builder = new ScanContext.Builder();
        // Watches iBeacon, Eddystone and Kontakt secure profiles in balanced mode, with the
        // ranging scan period and the default activity check.
        builder
                .observedProfiles(EnumSet.of(DeviceProfile.IBEACON, DeviceProfile.EDDYSTONE,
                        DeviceProfile.KONTAKT_SECURE))
                .forceScanConfiguration(forceScanConfiguration)
                .activityCheckConfiguration(ActivityCheckConfiguration.DEFAULT)
                .scanMode(ScanMode.BALANCED)
                .scanPeriod(ScanPeriod.RANGING);

        scanContext = builder.build();
    }

    private void notifyDeviceLost(RemoteBluetoothDevice device) {
        if (callback != null) {
            callback.onDeviceLost(device);
        } else {
            Log.w(TAG, "Lost device without callback");
        }
    }

    private void notifyDeviceDiscovered(RemoteBluetoothDevice device) {
        if (callback != null) {
            callback.onDeviceDiscovered(device);
        } else {
            Log.w(TAG, "Discovered device without callback");
        }
    }

    /**
     * Unlike loss and discovery, an update that arrives with no callback is dropped without a log
     * entry.
     */
    private void notifyDevicesUpdated(List<RemoteBluetoothDevice> devices) {
        if (callback != null) {
            callback.onDevicesUpdated(devices);
        }
    }

}
