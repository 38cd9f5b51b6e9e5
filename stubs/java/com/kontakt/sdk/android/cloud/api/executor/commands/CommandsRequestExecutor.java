// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.commands;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.response.paginated.SecureCommands;
import com.kontakt.sdk.android.common.model.SecureCommandType;

public class CommandsRequestExecutor extends RequestExecutor<SecureCommands> {

    public CommandsRequestExecutor(KontaktCloudImpl cloud) {
        super(cloud, "command/secure", SecureCommands.class);
    }

    public CommandsRequestExecutor forDevices(String uniqueId) {
        param("uniqueId", uniqueId);
        return this;
    }

    public CommandsRequestExecutor withType(SecureCommandType type) {
        param("type", type);
        return this;
    }
}
