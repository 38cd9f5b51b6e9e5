// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kontakt.sdk.android.ble.configuration.ScanContext;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.discovery.BluetoothDeviceEvent;
import com.kontakt.sdk.android.ble.discovery.EventType;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.InternalProximityListener;
import com.kontakt.sdk.android.ble.manager.listeners.SecureProfileListener;
import com.kontakt.sdk.android.ble.util.BluetoothUtils;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;
import com.kontakt.sdk.android.common.profile.ISecureProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.stubs.device.SimulatedDevice;
import io.kontakt.stubs.device.SimulatedDevices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the simulated devices in range (see io.kontakt.stubs.device) while Bluetooth is on. Each
 * scan cycle, once per update interval on the main looper, reports every device newly seen through
 * an observed profile as discovered, then all of them as an update; with an activity check, a
 * device no longer seen is reported lost. Reports go to the internal listener of the scan and to
 * the profile listeners that are set.
 */
public class ProximityManager {

    private static final String TAG = ProximityManager.class.getSimpleName();

    private static final IBeaconRegion EVERYWHERE = new IBeaconRegion() {
        @Override
        public String getIdentifier() {
            return "Everywhere";
        }
    };

    private static final IEddystoneNamespace ANY_NAMESPACE = new IEddystoneNamespace() {
        @Override
        public String getIdentifier() {
            return "Everywhere";
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProximityManagerConfiguration configuration = new ProximityManagerConfiguration();
    private final Map<String, RemoteBluetoothDevice> seen = new LinkedHashMap<>();
    private IBeaconListener iBeaconListener;
    private EddystoneListener eddystoneListener;
    private SecureProfileListener secureProfileListener;
    private InternalProximityListener internalListener;
    private ScanContext scanContext;
    private boolean connected;
    private boolean scanning;

    private final Runnable scanCycle = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                if (BluetoothUtils.isBluetoothEnabled()) {
                    reportCycle();
                }
                handler.postDelayed(this, scanContext.getDeviceUpdateCallbackInterval());
            }
        }
    };

    ProximityManager() {
    }

    public ProximityManagerConfiguration configuration() {
        return configuration;
    }

    public void setIBeaconListener(IBeaconListener listener) {
        iBeaconListener = listener;
    }

    public void setEddystoneListener(EddystoneListener listener) {
        eddystoneListener = listener;
    }

    public void setSecureProfileListener(SecureProfileListener listener) {
        secureProfileListener = listener;
    }

    /**
     * Binds the scan service; the listener hears when it is ready, on the main thread.
     */
    public void connect(final OnServiceReadyListener listener) {
        // No scan service is bound in this stub: the manager is only marked connected and the
        // listener called on the next turn of the main looper, whereas the SDK's ready callback
        // follows binding its scan service.
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onServiceReady();
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Scans for the profiles that have a listener, with the configured settings.
     */
    public void startScanning() {
        List<DeviceProfile> profiles = new ArrayList<>();
        if (iBeaconListener != null) {
            profiles.add(DeviceProfile.IBEACON);
        }
        if (eddystoneListener != null) {
            profiles.add(DeviceProfile.EDDYSTONE);
        }
        if (secureProfileListener != null) {
            profiles.add(DeviceProfile.KONTAKT_SECURE);
        }
        startScanning(configuration.toScanContext(profiles), null);
    }

    /**
     * Scans with the given context, reporting to the given listener (may be null) as well; a scan
     * already running is replaced.
     */
    public void startScanning(ScanContext context, InternalProximityListener listener) {
        SDKPreconditions.checkState(connected, "Connect the proximity manager before scanning");
        stopScanning();
        internalListener = listener;
        if (!BluetoothUtils.isBluetoothEnabled()) {
            if (listener != null) {
                listener.onScanError(new ScanError("Bluetooth is disabled"));
            }
            Log.w(TAG, "Scan not started: Bluetooth is disabled");
            return;
        }
        scanContext = context;
        scanning = true;
        seen.clear();
        if (listener != null) {
            listener.onScanStart();
        }
        handler.post(scanCycle);
    }

    public void stopScanning() {
        if (scanning) {
            scanning = false;
            handler.removeCallbacks(scanCycle);
            if (internalListener != null) {
                internalListener.onScanStop();
            }
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Forgets the devices seen, so the next cycle reports each one as discovered again.
     */
    public void clearCache() {
        seen.clear();
    }

    public void disconnect() {
        stopScanning();
        connected = false;
    }

    /**
     * Frames come from the in-memory simulated devices rather than from a Bluetooth radio scan as
     * in the SDK, so a device appears or vanishes only as the simulation changes. Of the scan
     * settings, only the observed profiles, the update interval and the activity check affect this
     * loop; the scan mode, scan period and force-scan settings stored by the configuration change
     * nothing here.
     */
    private void reportCycle() {
        EnumSet<DeviceProfile> observed = scanContext.getObservedProfiles();
        Map<String, RemoteBluetoothDevice> current = new LinkedHashMap<>();
        for (SimulatedDevice device : SimulatedDevices.inRange()) {
            for (RemoteBluetoothDevice frame : device.advertise()) {
                if (observed.contains(frame.getProfile())) {
                    current.put(frame.getAddress() + "/" + frame.getProfile(), frame);
                }
            }
        }
        if (internalListener != null) {
            internalListener.onMonitoringCycleStart();
        }
        List<RemoteBluetoothDevice> discovered = new ArrayList<>();
        for (Map.Entry<String, RemoteBluetoothDevice> entry : current.entrySet()) {
            if (!seen.containsKey(entry.getKey())) {
                discovered.add(entry.getValue());
            }
        }
        List<RemoteBluetoothDevice> lost = new ArrayList<>();
        if (scanContext.getActivityCheckConfiguration() != null) {
            for (Map.Entry<String, RemoteBluetoothDevice> entry : seen.entrySet()) {
                if (!current.containsKey(entry.getKey())) {
                    lost.add(entry.getValue());
                }
            }
            seen.clear();
        }
        seen.putAll(current);
        for (RemoteBluetoothDevice device : lost) {
            if (internalListener != null) {
                internalListener.onEvent(new BluetoothDeviceEvent(EventType.DEVICE_LOST, Collections.singletonList(device)));
            }
        }
        for (RemoteBluetoothDevice device : discovered) {
            reportDiscovered(device);
        }
        if (!current.isEmpty()) {
            reportUpdated(new ArrayList<>(current.values()));
        }
        if (internalListener != null) {
            internalListener.onMonitoringCycleStop();
        }
    }

    private void reportDiscovered(RemoteBluetoothDevice device) {
        if (internalListener != null) {
            internalListener.onEvent(new BluetoothDeviceEvent(EventType.DEVICE_DISCOVERED, Collections.singletonList(device)));
        }
        if (device.getProfile() == DeviceProfile.IBEACON && iBeaconListener != null) {
            iBeaconListener.onIBeaconDiscovered((IBeaconDevice) device, EVERYWHERE);
        } else if (device.getProfile() == DeviceProfile.EDDYSTONE && eddystoneListener != null) {
            eddystoneListener.onEddystoneDiscovered((IEddystoneDevice) device, ANY_NAMESPACE);
        } else if (device.getProfile() == DeviceProfile.KONTAKT_SECURE && secureProfileListener != null) {
            secureProfileListener.onProfileDiscovered((ISecureProfile) device);
        }
    }

    private void reportUpdated(List<RemoteBluetoothDevice> devices) {
        if (internalListener != null) {
            internalListener.onEvent(new BluetoothDeviceEvent(EventType.DEVICES_UPDATE, devices));
        }
        List<IBeaconDevice> iBeacons = new ArrayList<>();
        List<IEddystoneDevice> eddystones = new ArrayList<>();
        List<ISecureProfile> profiles = new ArrayList<>();
        for (RemoteBluetoothDevice device : devices) {
            if (device instanceof IBeaconDevice) {
                iBeacons.add((IBeaconDevice) device);
            } else if (device instanceof IEddystoneDevice) {
                eddystones.add((IEddystoneDevice) device);
            } else if (device instanceof ISecureProfile) {
                profiles.add((ISecureProfile) device);
            }
        }
        if (!iBeacons.isEmpty() && iBeaconListener != null) {
            iBeaconListener.onIBeaconsUpdated(iBeacons, EVERYWHERE);
        }
        if (!eddystones.isEmpty() && eddystoneListener != null) {
            eddystoneListener.onEddystonesUpdated(eddystones, ANY_NAMESPACE);
        }
        if (!profiles.isEmpty() && secureProfileListener != null) {
            secureProfileListener.onProfilesUpdated(profiles);
        }
    }
}
