// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

public final class ProximityManagerFactory {

    private ProximityManagerFactory() {
    }

    public static ProximityManager create(Context context, KontaktCloud cloud) {
        SDKPreconditions.checkNotNull(context, "Context cannot be null");
        return new ProximityManager();
    }
}
