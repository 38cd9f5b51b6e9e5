/*
 * Fans one SDK scan out to a set of listeners. startScan adds a listener and binds the service
 * when nothing is scanning, and the dispatcher forwards every scan callback to a copy of the set.
 * stopScan ends the scan when the last listener leaves. The dispatcher also keeps the device list
 * of each DEVICES_UPDATE so that startScan can replay it. Bluetooth state listeners pass straight
 * through to the delegate.
 */
package io.kontakt.app.common.ble.scan;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanContext;
import com.kontakt.sdk.android.ble.configuration.ScanMode;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.discovery.BluetoothDeviceEvent;
import com.kontakt.sdk.android.ble.discovery.EventType;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.listeners.InternalProximityListener;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.common.ble.broadcast.BluetoothStateChangeListener;
import io.kontakt.app.settings.ApplicationSettings;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One scan shared by several listeners: it runs while at least one listener wants it. The latest
 * device update is kept, so a listener joining a running scan gets it at once. The scan context
 * is built at each start, with the profiles and force scan as the settings say then.
 */
public class NearbyProximityWrapper {

    private final ProximityManagerDelegate delegate;
    private final ApplicationSettings settings;
    /**
     * Insertion-ordered set: a listener is held once however often it starts, and callbacks reach
     * listeners in the order they joined.
     */
    private final Set<InternalProximityListener> listeners = new LinkedHashSet<>();
    /**
     * Devices of the most recent DEVICES_UPDATE event; empty until the first one and after either
     * clear method.
     */
    private final List<RemoteBluetoothDevice> lastUpdate = new ArrayList<>();

    private final InternalProximityListener dispatcher = new InternalProximityListener() {
        @Override
        public void onScanStart() {
            // Iterates a copy so a listener may call startScan or stopScan from inside a callback
            // without disturbing the loop.
            for (InternalProximityListener listener : copyOfListeners()) {
                listener.onScanStart();
            }
        }

        @Override
        public void onScanStop() {
            for (InternalProximityListener listener : copyOfListeners()) {
                listener.onScanStop();
            }
        }

        @Override
        public void onScanError(ScanError error) {
            for (InternalProximityListener listener : copyOfListeners()) {
                listener.onScanError(error);
            }
        }

        @Override
        public void onMonitoringCycleStart() {
            for (InternalProximityListener listener : copyOfListeners()) {
                listener.onMonitoringCycleStart();
            }
        }

        @Override
        public void onMonitoringCycleStop() {
            for (InternalProximityListener listener : copyOfListeners()) {
                listener.onMonitoringCycleStop();
            }
        }

        @Override
        public void onEvent(BluetoothDeviceEvent event) {
            if (event.getEventType() == EventType.DEVICES_UPDATE) {
                // Replaced rather than merged, so the list matches the latest event exactly.
                lastUpdate.clear();
                lastUpdate.addAll(event.getDeviceList());
            }
            for (InternalProximityListener listener : copyOfListeners()) {
                listener.onEvent(event);
            }
        }
    };

    public NearbyProximityWrapper(ProximityManagerDelegate delegate, ApplicationSettings settings) {
        this.delegate = delegate;
        this.settings = settings;
    }

    public void startScan(InternalProximityListener listener) {
        boolean added = listeners.add(listener);
        // While a scan runs, only a newly added listener is caught up. It gets onScanStart and, if
        // a device list is kept, that list as a DEVICES_UPDATE; a listener already in the set gets
        // nothing again.
        if (delegate.isScanning()) {
            if (added) {
                listener.onScanStart();
                if (!lastUpdate.isEmpty()) {
                    listener.onEvent(new BluetoothDeviceEvent(EventType.DEVICES_UPDATE, lastUpdate));
                }
            }
            return;
        }
        delegate.connect(new OnServiceReadyListener() {
            @Override
            public void onServiceReady() {
                // Checked again once the service is ready, because every listener may have left in
                // the meantime, or a scan may already be running.
                if (!listeners.isEmpty() && !delegate.isScanning()) {
                    delegate.startScan(buildScanContext(), dispatcher);
                }
            }
        });
    }

    /**
     * The last listener leaving stops the scan; it hears onScanStop like every stop.
     */
    public void stopScan(InternalProximityListener listener) {
        // Stops only when this listener is the sole member; e.g. with listeners A and B,
        // stopScan(A) just removes A and the scan goes on for B.
        if (listeners.contains(listener) && listeners.size() == 1 && delegate.isScanning()) {
            delegate.stopScan();
        }
        listeners.remove(listener);
    }

    public void addBluetoothStateListener(BluetoothStateChangeListener listener) {
        delegate.addBluetoothStateListener(listener);
    }

    public void removeBluetoothStateListener(BluetoothStateChangeListener listener) {
        delegate.removeBluetoothStateListener(listener);
    }

    /**
     * Forgets the devices seen: the next scan cycle reports each one as discovered again.
     */
    public void clearCache() {
        lastUpdate.clear();
        delegate.clearCache();
    }

    public void clearBuffers() {
        // Unlike clearCache, leaves the delegate's record of seen devices in place.
        lastUpdate.clear();
    }

    /**
     * Stops the scan and unbinds the scan service; listeners stay, so startScan scans again.
     */
    public void disconnect() {
        delegate.disconnect();
    }

    private List<InternalProximityListener> copyOfListeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * The profiles switched on in the scan settings (the settings dialog keeps at least one).
     */
    private EnumSet<DeviceProfile> observedProfiles() {
        EnumSet<DeviceProfile> profiles = EnumSet.noneOf(DeviceProfile.class);
        // Copied into a fresh EnumSet at every call, so the builder gets a new set rather than the
        // settings' own collection.
        profiles.addAll(settings.getScanSettings().getDeviceProfiles());
        return profiles;
    }

    private ScanContext buildScanContext() {
        // Force scan is MINIMAL when the setting is on and DISABLED otherwise; scan mode, scan
        // period and activity check are fixed.
        return new ScanContext.Builder()
                .observedProfiles(observedProfiles())
                .forceScanConfiguration(settings.isForceScanEnabled()
                        ? ForceScanConfiguration.MINIMAL
                        : ForceScanConfiguration.DISABLED)
                .activityCheckConfiguration(ActivityCheckConfiguration.DEFAULT)
                .scanMode(ScanMode.BALANCED)
                .scanPeriod(ScanPeriod.RANGING)
                .build();
    }
}
