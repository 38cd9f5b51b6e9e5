// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.devices;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.common.model.Device;

public class UpdateDeviceRequestExecutor extends RequestExecutor<String> {

    public UpdateDeviceRequestExecutor(KontaktCloudImpl cloud, String uniqueId) {
        super(cloud, "device/update", String.class);
        param("uniqueId", uniqueId);
        body(new Device.Builder().build());
    }

    public UpdateDeviceRequestExecutor force(boolean force) {
        param("force", force);
        return this;
    }

    public UpdateDeviceRequestExecutor with(Device device) {
        body(device);
        return this;
    }
}
