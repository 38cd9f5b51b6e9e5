// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.configs;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.DeviceType;

/**
 * Stores a config in the cloud as the pending config of a device.
 */
public class CreateConfigRequestExecutor extends RequestExecutor<Config[]> {

    public CreateConfigRequestExecutor(KontaktCloudImpl cloud, Config config) {
        super(cloud, "config/create", Config[].class);
        body(config);
    }

    public CreateConfigRequestExecutor forDevices(String uniqueId) {
        param("uniqueId", uniqueId);
        return this;
    }

    public CreateConfigRequestExecutor withType(DeviceType type) {
        param("deviceType", type);
        return this;
    }
}
