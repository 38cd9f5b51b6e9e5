/*
 * Scans for nearby devices through the SDK's ProximityManager and reports readings only for the
 * device whose unique ID matches the filter. The constructor creates the manager and configures
 * scanning and listeners. startScanning connects to the scan service and starts scanning only once
 * the service reports ready. Events from the iBeacon, Eddystone and secure-profile listeners, both
 * first discovery and periodic updates, pass through processDevice or processSecureProfile. Those
 * methods build a TelemetryReadings and hand it to the stored callback. The filter and callback
 * must be set before events arrive, since both processing paths use them directly.
 */
package io.kontakt.app.preview.readings.scanner;

import android.content.Context;

import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.SecureProfileListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleEddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleIBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleSecureProfileListener;
import com.kontakt.sdk.android.ble.spec.KontaktTelemetry;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;
import com.kontakt.sdk.android.common.profile.ISecureProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;
import com.kontakt.sdk.android.common.util.SecureProfileUtils;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.preview.readings.model.TelemetryReadings;
import io.kontakt.app.settings.ApplicationSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceReadingsScannerImpl implements DeviceReadingsScanner {

    /**
     * Read only once, in configure, to choose the force-scan setting; later settings changes do
     * not affect this scanner.
     */
    private final ApplicationSettings settings;
    private final ProximityManager proximityManager;
    /**
     * Compared with equals against each device's unique ID, so it must be set before scanning
     * delivers devices.
     */
    private String uniqueIdFilter;
    /**
     * Replaced only when startScanning actually starts a new scan.
     */
    private Callback callback;

    public DeviceReadingsScannerImpl(ApplicationSettings settings, Context context, ApiClient client) {
        this.settings = settings;
        // The listener fields below are already initialized at this point, because Java runs field
        // initializers before the constructor body, so configure registers non-null listeners.
        this.proximityManager = ProximityManagerFactory.create(context, client.getCloud());
        configure();
    }

    /**
     * Discovery and update events both feed the same processing, so the callback fires on first
     * sight and again on every update.
     */
    private final IBeaconListener iBeaconListener = new SimpleIBeaconListener() {

        @Override
        public void onIBeaconDiscovered(final IBeaconDevice iBeacon, final IBeaconRegion region) {
            processDevice(iBeacon);
        }

        @Override
        public void onIBeaconsUpdated(final List<IBeaconDevice> iBeacons, final IBeaconRegion region) {
            processDevices(iBeacons);
        }

    };


    private final EddystoneListener eddystoneListener = new SimpleEddystoneListener() {

        @Override
        public void onEddystoneDiscovered(final IEddystoneDevice eddystone, final IEddystoneNamespace namespace) {
            processDevice(eddystone);
        }

        @Override
        public void onEddystonesUpdated(final List<IEddystoneDevice> eddystones, final IEddystoneNamespace namespace) {
            processDevices(eddystones);
        }

    };

    private final SecureProfileListener secureProfileListener = new SimpleSecureProfileListener() {

        @Override
        public void onProfileDiscovered(ISecureProfile profile) {
            processSecureProfile(profile);
        }

        @Override
        public void onProfilesUpdated(List<ISecureProfile> profiles) {
            processSecureProfiles(profiles);
        }

    };

    private void configure() {
        // Force scanning uses MINIMAL when the setting is on and DISABLED otherwise.
        ForceScanConfiguration forceScanConfiguration = settings.isForceScanEnabled() ? ForceScanConfiguration.MINIMAL : ForceScanConfiguration.DISABLED;

        // Updates are delivered at most every 1000 ms, with low-latency scan mode and the ranging
        // scan period.
        proximityManager.configuration()
                .forceScanConfiguration(forceScanConfiguration)
                .deviceUpdateCallbackInterval(TimeUnit.SECONDS.toMillis(1))
                .scanMode(ScanMode.LOW_LATENCY)
                .scanPeriod(ScanPeriod.RANGING);

        proximityManager.setIBeaconListener(iBeaconListener);
        proximityManager.setEddystoneListener(eddystoneListener);
        proximityManager.setSecureProfileListener(secureProfileListener);
    }

    @Override
    public void setUniqueIdFilter(String uniqueIdFilter) {
        this.uniqueIdFilter = uniqueIdFilter;
    }

    @Override
    public void startScanning(final Callback callback) {
        // If a scan is already running, the call does nothing and the earlier callback stays in
        // place.
        if (!proximityManager.isScanning()) {
            this.callback = callback;

            // Scanning must wait until the service is bound, so the start call is deferred into
            // onServiceReady.
            proximityManager.connect(new OnServiceReadyListener() {

                @Override
                public void onServiceReady() {
                    proximityManager.startScanning();
                }

            });
        }
    }

    @Override
    public void stop() {
        // Disconnecting from the service ends delivery of events; the stored callback and filter
        // are left as they are.
        proximityManager.disconnect();
    }

    /**
     * Forwards each device to processDevice, which applies the same filter as for single
     * discoveries.
     */
    private void processDevices(List<? extends RemoteBluetoothDevice> eddystones) {
        for (RemoteBluetoothDevice remoteDevice : eddystones) {
            processDevice(remoteDevice);
        }
    }

    private void processDevice(RemoteBluetoothDevice remoteDevice) {
        // The filter is the receiver of equals, so a device with a null unique ID simply fails the
        // match.
        if (uniqueIdFilter.equals(remoteDevice.getUniqueId())) {
            // iBeacon and Eddystone frames supply only ID, battery and RSSI, so every telemetry
            // getter on these readings falls back to its unset behaviour.
            TelemetryReadings readings = new TelemetryReadings.Builder(remoteDevice.getModel())
                    .setUniqueId(remoteDevice.getUniqueId())
                    .setBatteryPower(remoteDevice.getBatteryPower())
                    .setRssi(remoteDevice.getRssi())
                    .build();
            callback.onDeviceReadings(remoteDevice, readings);
        }
    }

    private void processSecureProfiles(List<ISecureProfile> profiles) {
        for (ISecureProfile profile : profiles) {
            processSecureProfile(profile);
        }
    }

    private void processSecureProfile(ISecureProfile remoteDevice) {
        // Profiles with an UNKNOWN model are dropped before the ID check, as well as any profile
        // whose ID differs from the filter.
        if (remoteDevice.getModel() != Model.UNKNOWN && uniqueIdFilter.equals(remoteDevice.getUniqueId())) {
            TelemetryReadings.Builder builder = new TelemetryReadings.Builder(remoteDevice.getModel())
                    .setUniqueId(remoteDevice.getUniqueId())
                    .setBatteryPower(remoteDevice.getBatteryLevel())
                    .setRssi(remoteDevice.getRssi());

            KontaktTelemetry kontaktTelemetry = remoteDevice.getTelemetry();
            // Without telemetry, the readings still go out with only ID, battery and RSSI, and the
            // other fields keep the builder's defaults.
            if (kontaktTelemetry != null) {
                builder.setAcceleration(kontaktTelemetry.getAcceleration())
                        .setSensitivity(kontaktTelemetry.getSensitivity())
                        .setTimestamp(kontaktTelemetry.getTimestamp())
                        .setTemperature(kontaktTelemetry.getTemperature())
                        .setLightSensor(kontaktTelemetry.getLightSensor())
                        .setHumidity(kontaktTelemetry.getHumidity())
                        .setLastDoubleTap(kontaktTelemetry.getLastDoubleTap())
                        .setLastThreshold(kontaktTelemetry.getLastThreshold())
                        .setLastSingleClick(kontaktTelemetry.getLastSingleClick())
                        .setSingleClickCount(kontaktTelemetry.getSingleClickCount())
                        .setUptime(kontaktTelemetry.getUptime())
                        .setSystemLoad(kontaktTelemetry.getSystemLoad())
                        .setBleScans(kontaktTelemetry.getBleScans())
                        .setWifiScans(kontaktTelemetry.getWifiScans())
                        .setBleDevices(kontaktTelemetry.getBleDevices())
                        .setBleChannel(kontaktTelemetry.getBleChannel());
            }

            // The profile is converted to a RemoteBluetoothDevice so that the callback receives
            // one device type from every listener.
            callback.onDeviceReadings(SecureProfileUtils.asRemoteBluetoothDevice(remoteDevice), builder.build());
        }
    }

}
