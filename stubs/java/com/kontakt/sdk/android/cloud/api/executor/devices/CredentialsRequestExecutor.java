// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.devices;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.response.paginated.CredentialsList;

import java.util.List;

public class CredentialsRequestExecutor extends RequestExecutor<CredentialsList> {

    public CredentialsRequestExecutor(KontaktCloudImpl cloud, List<String> uniqueIds) {
        super(cloud, "device/credentials", CredentialsList.class);
        param("uniqueId", uniqueIds);
    }

    public CredentialsRequestExecutor maxResult(int maxResult) {
        param("maxResult", maxResult);
        return this;
    }
}
