/*
 * Makes a config secure by asking the cloud, without blocking, for the secure config stored under
 * the config's unique id and copying that secure request into the given config. The same Config
 * instance passed in is changed and returned through onSuccess, and cloud failures are forwarded
 * unchanged.
 */
package io.kontakt.app.preview.domain.config;

import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Configs;
import com.kontakt.sdk.android.common.model.Config;

import io.kontakt.app.common.http.ApiClient;

public class ConfigEncrypterImpl implements ConfigEncrypter {

    private final KontaktCloud cloud;

    public ConfigEncrypterImpl(ApiClient client) {
        this.cloud = client.getCloud();
    }

    @Override
    public void encrypt(final Config config, final Callback callback) {
        final String uniqueId = config.getUniqueId();
        // Checked before any request, so a missing id fails at once on the caller's thread with
        // IllegalArgumentException.
        if (uniqueId == null) {
            throw new IllegalArgumentException("Config must have unique ID");
        }
        cloud.configs().secure()
                .withIds(uniqueId)
                .execute(new CloudCallback<Configs>() {
                    @Override
                    public void onSuccess(Configs result, CloudHeaders headers) {
                        // An empty content list is reported through onError.
                        if (result.getContent().isEmpty()) {
                            callback.onError(null);
                            return;
                        }
                        final Config fetched = result.getContent().get(0);
                        // Only the first secure config is used; its secure request is merged into
                        // the caller's config.
                        config.applySecureRequest(fetched.getSecureRequest());
                        callback.onSuccess(config);
                    }

                    @Override
                    public void onError(CloudError error) {
                        callback.onError(error);
                    }
                });
    }
}
