/*
 * Contract for building a device Config for a chosen network and returning it through a
 * cloud-style callback.
 */
package io.kontakt.app.preview.gateway.connection;

import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Network;

public interface GatewayConfigCreator {

    void createConfig(String username, Network network, CloudCallback<Config> callback);
}
