// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.api.executor.firmwares.FirmwaresRequestExecutor;
import com.kontakt.sdk.android.common.FileData;

public class FirmwaresApi {

    private final KontaktCloudImpl cloud;

    public FirmwaresApi(KontaktCloudImpl cloud) {
        this.cloud = cloud;
    }

    public FirmwaresRequestExecutor fetch() {
        return new FirmwaresRequestExecutor(cloud);
    }

    public RequestExecutor<FileData> fileOfUrl(String url) {
        return new RequestExecutor<>(cloud, url, FileData.class);
    }
}
