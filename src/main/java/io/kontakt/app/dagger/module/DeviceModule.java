/*
 * Builds the device-screen objects from collaborators passed in: a readings scanner, a readings
 * presenter, and the beacon and gateway settings presenters. Each method constructs a fresh
 * instance with new and the module keeps no state, so repeated calls give separate objects. The
 * methods are package-private, so they are reached by the factory classes in this same package.
 * Those factories fetch each argument from a provider and pass it straight through.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.beacon.BeaconSettingsPresenter;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScanner;
import io.kontakt.app.preview.domain.config.ConfigCreator;
import io.kontakt.app.preview.domain.config.ConfigEncrypter;
import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;
import io.kontakt.app.preview.gateway.GatewaySettingsPresenter;
import io.kontakt.app.preview.gateway.connection.GatewayConfigCreator;
import io.kontakt.app.preview.gateway.connection.GatewayConnection;
import io.kontakt.app.preview.readings.ReadingsPresenter;
import io.kontakt.app.preview.readings.scanner.DeviceReadingsScanner;
import io.kontakt.app.preview.readings.scanner.DeviceReadingsScannerImpl;
import io.kontakt.app.settings.ApplicationSettings;

/**
 * Holds no fields. What each method returns depends only on its arguments.
 */
public class DeviceModule {

    /**
     * Gives the presenter only apiClient.getCloud(), not the ApiClient itself. A null apiClient
     * therefore throws a NullPointerException here.
     */
    ReadingsPresenter createReadingsPresenter(DeviceReadingsScanner readingsScanner,
                                              DataProvider dataProvider, ApiClient apiClient) {
        return new ReadingsPresenter(readingsScanner, dataProvider, apiClient.getCloud());
    }

    /**
     * Returns the DeviceReadingsScannerImpl implementation behind the DeviceReadingsScanner type,
     * passing the three arguments through unchanged.
     */
    DeviceReadingsScanner createDeviceReadingsScanner(ApplicationSettings applicationSettings,
                                                      Context context, ApiClient apiClient) {
        return new DeviceReadingsScannerImpl(applicationSettings, context, apiClient);
    }

    /**
     * Arguments go to the constructor in the order they arrive. The FirmwareManager parameter is
     * named firmwareChecker here.
     */
    BeaconSettingsPresenter createBeaconSettingsPresenter(DataProvider dataProvider,
                                                          DeviceDetailsScanner detailsScanner,
                                                          AppController appController,
                                                          DatabaseManager databaseManager,
                                                          FirmwareManager firmwareChecker,
                                                          FirmwareFileManager firmwareFileManager,
                                                          ApiClient apiClient,
                                                          ConfigCreator configCreator,
                                                          ConfigEncrypter configEncrypter) {
        return new BeaconSettingsPresenter(dataProvider, detailsScanner, appController, databaseManager,
                firmwareChecker, firmwareFileManager, apiClient, configCreator, configEncrypter);
    }

    /**
     * Combines the shared data provider and details scanner with the gateway connection and
     * gateway config creator into a new presenter.
     */
    GatewaySettingsPresenter createGatewaySettingsPresenter(DataProvider dataProvider,
                                                            DeviceDetailsScanner detailsScanner,
                                                            GatewayConnection connection,
                                                            GatewayConfigCreator configCreator) {
        return new GatewaySettingsPresenter(dataProvider, detailsScanner, connection, configCreator);
    }

}
