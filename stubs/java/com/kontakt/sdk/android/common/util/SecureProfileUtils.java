// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.util;

import com.kontakt.sdk.android.ble.device.SecureProfile;
import com.kontakt.sdk.android.common.profile.ISecureProfile;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

public final class SecureProfileUtils {

    private SecureProfileUtils() {
    }

    /**
     * The profile itself when it already is a remote device, else a frame with what it carries.
     */
    public static RemoteBluetoothDevice asRemoteBluetoothDevice(ISecureProfile profile) {
        SDKPreconditions.checkNotNull(profile, "Profile cannot be null");
        if (profile instanceof RemoteBluetoothDevice) {
            return (RemoteBluetoothDevice) profile;
        }
        return new SecureProfile(profile.getUniqueId(), null, null, profile.getModel(), null, profile.getRssi(), -1,
                profile.getBatteryLevel(), false, profile.getTelemetry());
    }
}
