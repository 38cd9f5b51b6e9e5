// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.firmwares;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.response.paginated.Firmwares;
import com.kontakt.sdk.android.common.model.FirmwareType;

import java.util.List;

public class FirmwaresRequestExecutor extends RequestExecutor<Firmwares> {

    public FirmwaresRequestExecutor(KontaktCloudImpl cloud) {
        super(cloud, "firmware", Firmwares.class);
    }

    public FirmwaresRequestExecutor forDevices(List<String> uniqueIds) {
        param("uniqueId", uniqueIds);
        return this;
    }

    public FirmwaresRequestExecutor withType(FirmwareType type) {
        param("type", type);
        return this;
    }

    public FirmwaresRequestExecutor maxResult(int maxResult) {
        param("maxResult", maxResult);
        return this;
    }
}
