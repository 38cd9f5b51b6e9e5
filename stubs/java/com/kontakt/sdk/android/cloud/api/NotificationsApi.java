// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.notifications.RegisterTokenRequestExecutor;

public class NotificationsApi {

    private final KontaktCloudImpl cloud;

    public NotificationsApi(KontaktCloudImpl cloud) {
        this.cloud = cloud;
    }

    public RegisterTokenRequestExecutor registerToken(String token) {
        return new RegisterTokenRequestExecutor(cloud, token);
    }
}
