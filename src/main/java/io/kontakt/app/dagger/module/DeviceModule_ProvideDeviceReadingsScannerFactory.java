/*
 * Supplies DeviceReadingsScanner instances. It passes ApplicationSettings, a Context and an
 * ApiClient from their providers into DeviceModule.createDeviceReadingsScanner, which builds a new
 * DeviceReadingsScannerImpl on each get call.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.preview.readings.scanner.DeviceReadingsScanner;
import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

public final class DeviceModule_ProvideDeviceReadingsScannerFactory
    implements Factory<DeviceReadingsScanner> {
  private final DeviceModule module;

  private final Provider<ApplicationSettings> applicationSettingsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public DeviceModule_ProvideDeviceReadingsScannerFactory(
      DeviceModule module,
      Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These checks are skipped unless assertions are enabled, so a null provider would only fail
    // once get runs.
    assert module != null;
    this.module = module;
    assert applicationSettingsProvider != null;
    this.applicationSettingsProvider = applicationSettingsProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DeviceReadingsScanner get() {
    // Providers are queried in argument order: settings, then context, then client. A throw from
    // one skips the rest. A null module result is turned into a NullPointerException.
    return Preconditions.checkNotNull(
        module.createDeviceReadingsScanner(
            applicationSettingsProvider.get(), contextProvider.get(), apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor with the same four arguments.
   */
  public static Factory<DeviceReadingsScanner> create(
      DeviceModule module,
      Provider<ApplicationSettings> applicationSettingsProvider,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new DeviceModule_ProvideDeviceReadingsScannerFactory(
        module, applicationSettingsProvider, contextProvider, apiClientProvider);
  }
}
