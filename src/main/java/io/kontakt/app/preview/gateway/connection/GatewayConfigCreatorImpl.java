/*
 * Builds a Config whose only setting is the given network as the gateway network and returns it at
 * once through the callback, without using the username.
 */
package io.kontakt.app.preview.gateway.connection;

import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Network;

public class GatewayConfigCreatorImpl implements GatewayConfigCreator {

    @Override
    public void createConfig(String username, Network network, CloudCallback<Config> callback) {
        // onSuccess runs synchronously on the caller's thread with null headers, since no cloud
        // request is made.
        callback.onSuccess(
                new Config.Builder().gatewayNetwork(network).build(),
                null
        );
    }
}
