// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.api.executor.devices.CredentialsRequestExecutor;
import com.kontakt.sdk.android.cloud.api.executor.devices.DevicesRequestExecutor;
import com.kontakt.sdk.android.cloud.api.executor.devices.UpdateDeviceRequestExecutor;
import com.kontakt.sdk.android.common.model.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DevicesApi {

    private final KontaktCloudImpl cloud;

    public DevicesApi(KontaktCloudImpl cloud) {
        this.cloud = cloud;
    }

    public DevicesRequestExecutor fetch() {
        return new DevicesRequestExecutor(cloud, "device");
    }

    /**
     * A page that an earlier answer pointed to.
     */
    public DevicesRequestExecutor fetchFromUrl(String url) {
        return new DevicesRequestExecutor(cloud, url);
    }

    public CredentialsRequestExecutor credentials(List<String> uniqueIds) {
        return new CredentialsRequestExecutor(cloud, uniqueIds);
    }

    public CredentialsRequestExecutor credentials(String uniqueId) {
        return new CredentialsRequestExecutor(cloud, Collections.singletonList(uniqueId));
    }

    public UpdateDeviceRequestExecutor update(String uniqueId) {
        return new UpdateDeviceRequestExecutor(cloud, uniqueId);
    }

    /**
     * Reports what devices answered to secure config writes.
     */
    public RequestExecutor<String> applySecureConfigs(Config... configs) {
        return new RequestExecutor<String>(cloud, "config/secure/apply", String.class) {
            {
                body(Arrays.asList(configs));
            }
        };
    }
}
