// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.device;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;

/**
 * An Eddystone frame: UID (namespace and instance) and URL.
 */
public class EddystoneDevice extends RemoteDevice implements IEddystoneDevice {

    public static final Creator<EddystoneDevice> CREATOR = creator(EddystoneDevice.class);

    private final String namespace;
    private final String instanceId;
    private final String url;

    public EddystoneDevice(String uniqueId, String address, String name, Model model, String firmwareVersion, int rssi,
                           int txPower, int batteryPower, boolean shuffled, String namespace, String instanceId, String url) {
        super(uniqueId, address, name, model, firmwareVersion, rssi, txPower, batteryPower, shuffled, DeviceProfile.EDDYSTONE);
        this.namespace = namespace;
        this.instanceId = instanceId;
        this.url = url;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getUrl() {
        return url;
    }
}
