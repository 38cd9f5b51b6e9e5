/*
 * Declares how a device Config is built from a list of edited view-model items for a device model,
 * and how a Config is then prepared in secure form for a device identified by its unique id, with
 * the result or an error status reported through a callback.
 */
package io.kontakt.app.preview.domain.config;

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Model;

import io.kontakt.app.preview.beacon.model.DetailsState;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;

import java.util.List;

public interface ConfigCreator {

    Config createConfig(final Model deviceModel,
                        boolean arbitraryShuffling,
                        final List<BaseViewModelItem> configuration);

    void prepareSecureConfig(String deviceUniqueId,
                             Config config,
                             SecureConfigAvailableCallback callback);

    interface SecureConfigAvailableCallback {
        void onConfigReady(Config config);

        void onSecureConfigError(DetailsState status,
                                 KontaktCloudException exception);
    }
}
