/*
 * Wraps one SDK ProximityManager, passing connect, scan, cache and disconnect calls straight
 * through. It also relays system Bluetooth adapter broadcasts to a set of state listeners.
 * NearbyProximityWrapper connects first and starts the scan from the ready callback.
 */
package io.kontakt.app.common.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.kontakt.sdk.android.ble.configuration.ScanContext;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory;
import com.kontakt.sdk.android.ble.manager.listeners.InternalProximityListener;
import com.kontakt.sdk.android.cloud.KontaktCloud;

import io.kontakt.app.common.ble.broadcast.BluetoothStateChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One SDK proximity manager with its scan context and listener, plus the Bluetooth adapter state
 * for its listeners. The state receiver is registered while at least one listener is added.
 */
public class ProximityManagerDelegate {

    private final Context context;
    private final ProximityManager proximityManager;
    private final Set<BluetoothStateChangeListener> bluetoothStateListeners = new LinkedHashSet<>();

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the state extra yields ERROR, which matches no case and reaches
            // no listener.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // A copy is iterated so a listener may remove itself during the callback.
            for (BluetoothStateChangeListener listener : new ArrayList<>(bluetoothStateListeners)) {
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        listener.onConnecting();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        listener.onConnected();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        listener.onDisconnecting();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        listener.onDisconnected();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public ProximityManagerDelegate(Context context, KontaktCloud cloud) {
        // The application context is kept for this object's whole life and is used by both the SDK
        // manager and the receiver registration.
        this.context = context.getApplicationContext();
        // Built once per delegate, so each ProximityManagerDelegate owns a separate SDK manager.
        this.proximityManager = ProximityManagerFactory.create(this.context, cloud);
    }

    public void connect(OnServiceReadyListener listener) {
        proximityManager.connect(listener);
    }

    public void startScan(ScanContext scanContext, InternalProximityListener listener) {
        proximityManager.startScanning(scanContext, listener);
    }

    public void stopScan() {
        proximityManager.stopScanning();
    }

    public boolean isScanning() {
        // Asks the SDK manager each time; nothing is cached here.
        return proximityManager.isScanning();
    }

    public void clearCache() {
        proximityManager.clearCache();
    }

    public void disconnect() {
        proximityManager.disconnect();
    }

    public void addBluetoothStateListener(BluetoothStateChangeListener listener) {
        if (bluetoothStateListeners.isEmpty()) {
            // Registered on the first listener only; later adds find the set non-empty, so the
            // receiver is never registered twice.
            context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        bluetoothStateListeners.add(listener);
    }

    public void removeBluetoothStateListener(BluetoothStateChangeListener listener) {
        // Unregisters only when a listener actually left and none remain, so removing an unknown
        // listener, or removing one twice, never unregisters a receiver that is not registered.
        if (bluetoothStateListeners.remove(listener) && bluetoothStateListeners.isEmpty()) {
            context.unregisterReceiver(bluetoothStateReceiver);
        }
    }
}
