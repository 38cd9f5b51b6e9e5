// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.configs.ConfigsRequestExecutor;
import com.kontakt.sdk.android.cloud.api.executor.configs.CreateConfigRequestExecutor;
import com.kontakt.sdk.android.cloud.api.executor.configs.SecureConfigsRequestExecutor;
import com.kontakt.sdk.android.common.model.Config;

public class ConfigsApi {

    private final KontaktCloudImpl cloud;

    public ConfigsApi(KontaktCloudImpl cloud) {
        this.cloud = cloud;
    }

    public ConfigsRequestExecutor fetch() {
        return new ConfigsRequestExecutor(cloud);
    }

    public SecureConfigsRequestExecutor secure() {
        return new SecureConfigsRequestExecutor(cloud);
    }

    public CreateConfigRequestExecutor create(Config config) {
        return new CreateConfigRequestExecutor(cloud, config);
    }
}
