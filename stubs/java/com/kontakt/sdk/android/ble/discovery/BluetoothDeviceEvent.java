// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.discovery;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A discovery or loss carries the one device concerned; an update carries all devices in range.
 */
public class BluetoothDeviceEvent {

    private final EventType eventType;
    private final List<RemoteBluetoothDevice> deviceList;

    public BluetoothDeviceEvent(EventType eventType, List<? extends RemoteBluetoothDevice> deviceList) {
        this.eventType = eventType;
        this.deviceList = new ArrayList<RemoteBluetoothDevice>(deviceList);
    }

    public EventType getEventType() {
        return eventType;
    }

    public List<RemoteBluetoothDevice> getDeviceList() {
        return deviceList;
    }
}
