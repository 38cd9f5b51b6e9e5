/*
 * Builds the preview and gateway objects, mostly returning implementation classes behind their
 * interfaces. Four methods take an ApiClient, one of them also a Context, and the remaining two
 * need no input. None carries a scope annotation, so every call creates a new object.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.preview.beacon.tags.TagsPresenter;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScanner;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScannerImpl;
import io.kontakt.app.preview.domain.config.ConfigCreator;
import io.kontakt.app.preview.domain.config.ConfigCreatorImpl;
import io.kontakt.app.preview.domain.config.ConfigEncrypter;
import io.kontakt.app.preview.domain.config.ConfigEncrypterImpl;
import io.kontakt.app.preview.gateway.connection.GatewayConfigCreator;
import io.kontakt.app.preview.gateway.connection.GatewayConfigCreatorImpl;
import io.kontakt.app.preview.gateway.connection.GatewayConnection;

public class DetailsModule {

    /**
     * GatewayConnection is the only object here that receives both a Context and the ApiClient,
     * which are passed to its constructor in that order.
     */
    GatewayConnection createGatewayConnection(Context context, ApiClient apiClient) {
        return new GatewayConnection(context, apiClient);
    }

    TagsPresenter createTagsPresenter(ApiClient apiClient) {
        return new TagsPresenter(apiClient);
    }

    DeviceDetailsScanner createDeviceDetailsScanner() {
        return new DeviceDetailsScannerImpl();
    }

    ConfigCreator createConfigCreator(ApiClient apiClient) {
        return new ConfigCreatorImpl(apiClient);
    }

    GatewayConfigCreator createGatewayConfigCreator() {
        return new GatewayConfigCreatorImpl();
    }

    ConfigEncrypter createConfigEncrypter(ApiClient apiClient) {
        return new ConfigEncrypterImpl(apiClient);
    }
}
