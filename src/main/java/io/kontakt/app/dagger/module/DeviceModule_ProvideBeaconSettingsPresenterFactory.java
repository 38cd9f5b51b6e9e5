/*
 * Supplies BeaconSettingsPresenter instances. The factory holds one provider for each argument of
 * DeviceModule.createBeaconSettingsPresenter, and on each get it resolves all nine and passes them
 * in the same order. The constructor stores the module and providers, and create is a static
 * shortcut to it. Nothing is cached, so every get asks each provider again and calls the module
 * method once.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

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

import javax.inject.Provider;

public final class DeviceModule_ProvideBeaconSettingsPresenterFactory
    implements Factory<BeaconSettingsPresenter> {
  private final DeviceModule module;

  /**
   * One provider per dependency. The field order mirrors the module method's parameter list.
   */
  private final Provider<DataProvider> dataProviderProvider;

  private final Provider<DeviceDetailsScanner> deviceDetailsScannerProvider;

  private final Provider<AppController> appControllerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<FirmwareManager> firmwareManagerProvider;

  private final Provider<FirmwareFileManager> firmwareFileManagerProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<ConfigCreator> configCreatorProvider;

  private final Provider<ConfigEncrypter> configEncrypterProvider;

  /**
   * Takes the module first, then the nine providers in the order get passes their values.
   */
  public DeviceModule_ProvideBeaconSettingsPresenterFactory(
      DeviceModule module,
      Provider<DataProvider> dataProviderProvider,
      Provider<DeviceDetailsScanner> deviceDetailsScannerProvider,
      Provider<AppController> appControllerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<FirmwareManager> firmwareManagerProvider,
      Provider<FirmwareFileManager> firmwareFileManagerProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ConfigCreator> configCreatorProvider,
      Provider<ConfigEncrypter> configEncrypterProvider) {
    // These asserts guard only when assertions are enabled. With them off, a null provider is
    // stored and only shows up as a NullPointerException when get dereferences it.
    assert module != null;
    this.module = module;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
    assert deviceDetailsScannerProvider != null;
    this.deviceDetailsScannerProvider = deviceDetailsScannerProvider;
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
    assert firmwareManagerProvider != null;
    this.firmwareManagerProvider = firmwareManagerProvider;
    assert firmwareFileManagerProvider != null;
    this.firmwareFileManagerProvider = firmwareFileManagerProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert configCreatorProvider != null;
    this.configCreatorProvider = configCreatorProvider;
    assert configEncrypterProvider != null;
    this.configEncrypterProvider = configEncrypterProvider;
  }

  @Override
  public BeaconSettingsPresenter get() {
    // Arguments are evaluated left to right, data provider first and config encrypter last. If,
    // say, the fifth provider (FirmwareManager) throws, the last four are never asked and the
    // module method does not run. A null returned by the module becomes a NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.createBeaconSettingsPresenter(
            dataProviderProvider.get(),
            deviceDetailsScannerProvider.get(),
            appControllerProvider.get(),
            databaseManagerProvider.get(),
            firmwareManagerProvider.get(),
            firmwareFileManagerProvider.get(),
            apiClientProvider.get(),
            configCreatorProvider.get(),
            configEncrypterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the same factory as the constructor. Every parameter has a distinct type, so a call
   * with two providers swapped does not compile.
   */
  public static Factory<BeaconSettingsPresenter> create(
      DeviceModule module,
      Provider<DataProvider> dataProviderProvider,
      Provider<DeviceDetailsScanner> deviceDetailsScannerProvider,
      Provider<AppController> appControllerProvider,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<FirmwareManager> firmwareManagerProvider,
      Provider<FirmwareFileManager> firmwareFileManagerProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ConfigCreator> configCreatorProvider,
      Provider<ConfigEncrypter> configEncrypterProvider) {
    return new DeviceModule_ProvideBeaconSettingsPresenterFactory(
        module,
        dataProviderProvider,
        deviceDetailsScannerProvider,
        appControllerProvider,
        databaseManagerProvider,
        firmwareManagerProvider,
        firmwareFileManagerProvider,
        apiClientProvider,
        configCreatorProvider,
        configEncrypterProvider);
  }
}
