/*
 * Declares an asynchronous step that makes a Config secure, reporting the result or a cloud error
 * to a callback.
 */
package io.kontakt.app.preview.domain.config;

import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.common.model.Config;

public interface ConfigEncrypter {

    void encrypt(Config config, Callback callback);

    interface Callback {

        void onSuccess(Config result);

        void onError(CloudError error);

    }
}
