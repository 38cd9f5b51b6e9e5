/*
 * Supplies ReadingsPresenter instances through DeviceModule.createReadingsPresenter. On every get
 * call it feeds that method a DeviceReadingsScanner, a DataProvider and an ApiClient fetched from
 * three providers.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.readings.ReadingsPresenter;
import io.kontakt.app.preview.readings.scanner.DeviceReadingsScanner;

import javax.inject.Provider;

public final class DeviceModule_ProvideDeviceOverviewPresenterFactory
    implements Factory<ReadingsPresenter> {
  private final DeviceModule module;

  private final Provider<DeviceReadingsScanner> deviceReadingsScannerProvider;

  private final Provider<DataProvider> dataProviderProvider;

  private final Provider<ApiClient> apiClientProvider;

  public DeviceModule_ProvideDeviceOverviewPresenterFactory(
      DeviceModule module,
      Provider<DeviceReadingsScanner> deviceReadingsScannerProvider,
      Provider<DataProvider> dataProviderProvider,
      Provider<ApiClient> apiClientProvider) {
    // Null checks here take effect only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert deviceReadingsScannerProvider != null;
    this.deviceReadingsScannerProvider = deviceReadingsScannerProvider;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ReadingsPresenter get() {
    // The scanner provider is asked first, then the data provider, then the API client. The module
    // passes on only the client's cloud object. A null result from the module throws a
    // NullPointerException here.
    return Preconditions.checkNotNull(
        module.createReadingsPresenter(
            deviceReadingsScannerProvider.get(),
            dataProviderProvider.get(),
            apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut equal to the constructor, with the same argument order.
   */
  public static Factory<ReadingsPresenter> create(
      DeviceModule module,
      Provider<DeviceReadingsScanner> deviceReadingsScannerProvider,
      Provider<DataProvider> dataProviderProvider,
      Provider<ApiClient> apiClientProvider) {
    return new DeviceModule_ProvideDeviceOverviewPresenterFactory(
        module, deviceReadingsScannerProvider, dataProviderProvider, apiClientProvider);
  }
}
