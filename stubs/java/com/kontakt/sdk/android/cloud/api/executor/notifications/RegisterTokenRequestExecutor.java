// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.notifications;

import android.content.Context;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers this installation's push token with the account.
 */
public class RegisterTokenRequestExecutor extends RequestExecutor<Void> {

    private final Map<String, String> registration = new LinkedHashMap<>();

    public RegisterTokenRequestExecutor(KontaktCloudImpl cloud, String token) {
        super(cloud, "notification/register", Void.class);
        registration.put("token", token);
        body(registration);
    }

    public RegisterTokenRequestExecutor withContext(Context context) {
        registration.put("packageName", context.getPackageName());
        return this;
    }
}
