/*
 * Scans for one device by its unique ID through a ProximityManagerDelegate and reports matches to
 * the caller's callback. The constructor injects settings and builds a fixed ScanContext.
 * startScan stores the callback and target, connects to the scanning service, and starts the scan
 * once the service is ready. Discovery events go from proximityListener to onDevicesDiscovered,
 * which forwards matching devices. stopScan clears the callback, and destroy also disconnects and
 * drops the manager; all of these share the instance lock, so each sees the others' changes.
 */
package io.kontakt.app.preview.domain.bluetooth;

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
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.common.ble.scan.ProximityManagerDelegate;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.settings.ApplicationSettings;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DeviceDetailsScannerImpl implements DeviceDetailsScanner {

    ScanContext scanContext;
    /**
     * Handles only DEVICE_DISCOVERED events; the scan start, stop, error and monitoring-cycle
     * callbacks do nothing.
     */
    InternalProximityListener proximityListener = new InternalProximityListener() {
        @Override
        public void onScanStart() {

        }

        @Override
        public void onScanStop() {

        }

        @Override
        public void onScanError(ScanError scanError) {

        }

        @Override
        public void onMonitoringCycleStart() {
        }

        @Override
        public void onMonitoringCycleStop() {
        }

        @Override
        public void onEvent(BluetoothDeviceEvent event) {
            switch (event.getEventType()) {
                case DEVICE_DISCOVERED:
                    onDevicesDiscovered(event);
                    break;
            }
        }
    };
    private String targetUniqueId;
    private DeviceDetailsScanner.Callback callback;
    @Inject
    ApplicationSettings settings;
    ProximityManagerDelegate proximityManager;
    private DeviceDetailsBleListener bleListener;

    public DeviceDetailsScannerImpl() {
        // Injection must run before buildScanContext, which reads settings; in the other order
        // settings would still be null.
        KontaktInjector.getComponent().inject(this);
        proximityManager = KontaktInjector.getComponent().getProximityManagerFactory().create();

        buildScanContext();
    }

    private void buildScanContext() {
        // The force-scan setting is read only once, here, so a later change to it does not affect
        // this scanner.
        ForceScanConfiguration forceScanConfiguration = settings.isForceScanEnabled()
                ? ForceScanConfiguration.MINIMAL
                : ForceScanConfiguration.DISABLED;
        ScanContext.Builder builder = new ScanContext.Builder();

        // Scans for iBeacon, Eddystone and Kontakt Secure profiles at low latency, with device
        // updates every 3 seconds (3000 ms).
        builder.observedProfiles(EnumSet.of(DeviceProfile.IBEACON, DeviceProfile.EDDYSTONE, DeviceProfile.KONTAKT_SECURE))
                .forceScanConfiguration(forceScanConfiguration)
                .deviceUpdateCallbackInterval(TimeUnit.SECONDS.toMillis(3))
                .scanMode(ScanMode.LOW_LATENCY)
                .scanPeriod(ScanPeriod.RANGING);

        scanContext = builder.build();
    }

    @Override
    public synchronized void startScan(final DeviceDetailsScanner.Callback callback, String targetUniqueId) {
        SDKPreconditions.checkNotNull(callback);
        SDKPreconditions.checkNotNull(targetUniqueId);

        this.callback = callback;
        this.targetUniqueId = targetUniqueId;

        // connect is asynchronous, so the scan starts in onServiceReady rather than here.
        proximityManager.connect(new OnServiceReadyListener() {
            @Override
            public void onServiceReady() {
                // Rechecks under the same lock. If destroy cleared the manager, or stopScan
                // cleared the callback, before the service was ready, no scan starts.
                synchronized (DeviceDetailsScannerImpl.this) {
                    if (proximityManager != null && DeviceDetailsScannerImpl.this.callback != null) {
                        proximityManager.startScan(scanContext, proximityListener);
                    }
                }
            }
        });
    }

    @Override
    public synchronized void stopScan() {
        if (proximityManager != null && proximityManager.isScanning()) {
            proximityManager.stopScan();
        }
        // callback is cleared whether or not a scan was running, so a pending start is dropped.
        callback = null;
    }

    @Override
    public synchronized void destroy() {
        // Stops the scan and clears the callback before disconnecting. Because proximityManager is
        // set to null afterwards, a late onServiceReady starts nothing.
        stopScan();
        if (proximityManager != null) {
            proximityManager.disconnect();
        }
        proximityManager = null;
        bleListener = null;
    }

    @Override
    public boolean isScanning() {
        return proximityManager.isScanning();
    }

    /**
     * Synchronized so it sees a callback cleared by stopScan. Each device in the event whose
     * unique ID equals the target is passed to the callback, once per matching device;
     * targetUniqueId is non-null because startScan checks it.
     */
    private synchronized void onDevicesDiscovered(BluetoothDeviceEvent deviceEvent) {
        for (RemoteBluetoothDevice device : deviceEvent.getDeviceList()) {
            if (callback != null && targetUniqueId.equals(device.getUniqueId())) {
                callback.onDeviceFound(device);
            }
        }
    }
}
