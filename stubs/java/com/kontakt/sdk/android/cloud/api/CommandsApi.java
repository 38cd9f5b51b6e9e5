// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.commands.CommandsRequestExecutor;

public class CommandsApi {

    private final KontaktCloudImpl cloud;

    public CommandsApi(KontaktCloudImpl cloud) {
        this.cloud = cloud;
    }

    public CommandsRequestExecutor fetch() {
        return new CommandsRequestExecutor(cloud);
    }
}
