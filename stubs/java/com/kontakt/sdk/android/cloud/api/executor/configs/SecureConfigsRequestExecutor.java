// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.configs;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.response.paginated.Configs;

import java.util.Collections;
import java.util.List;

/**
 * The pending configs sealed for their devices (secure requests).
 */
public class SecureConfigsRequestExecutor extends RequestExecutor<Configs> {

    public SecureConfigsRequestExecutor(KontaktCloudImpl cloud) {
        super(cloud, "config/secure", Configs.class);
    }

    public SecureConfigsRequestExecutor withIds(String uniqueId) {
        return withIds(Collections.singletonList(uniqueId));
    }

    public SecureConfigsRequestExecutor withIds(List<String> uniqueIds) {
        param("uniqueId", uniqueIds);
        return this;
    }
}
