/*
 * Supplies GatewaySettingsPresenter instances. On each get call it resolves a DataProvider, a
 * DeviceDetailsScanner, a GatewayConnection and a GatewayConfigCreator from their providers, then
 * hands them to DeviceModule.createGatewaySettingsPresenter, which builds a new presenter. The
 * module and providers are set once in the constructor and never change.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScanner;
import io.kontakt.app.preview.gateway.GatewaySettingsPresenter;
import io.kontakt.app.preview.gateway.connection.GatewayConfigCreator;
import io.kontakt.app.preview.gateway.connection.GatewayConnection;

import javax.inject.Provider;

public final class DeviceModule_ProvideGatewaySettingsPresenterFactory
    implements Factory<GatewaySettingsPresenter> {
  private final DeviceModule module;

  private final Provider<DataProvider> dataProviderProvider;

  private final Provider<DeviceDetailsScanner> deviceDetailsScannerProvider;

  private final Provider<GatewayConnection> gatewayConnectionProvider;

  private final Provider<GatewayConfigCreator> gatewayConfigCreatorProvider;

  public DeviceModule_ProvideGatewaySettingsPresenterFactory(
      DeviceModule module,
      Provider<DataProvider> dataProviderProvider,
      Provider<DeviceDetailsScanner> deviceDetailsScannerProvider,
      Provider<GatewayConnection> gatewayConnectionProvider,
      Provider<GatewayConfigCreator> gatewayConfigCreatorProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider passes silently
    // and fails on first use in get.
    assert module != null;
    this.module = module;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
    assert deviceDetailsScannerProvider != null;
    this.deviceDetailsScannerProvider = deviceDetailsScannerProvider;
    assert gatewayConnectionProvider != null;
    this.gatewayConnectionProvider = gatewayConnectionProvider;
    assert gatewayConfigCreatorProvider != null;
    this.gatewayConfigCreatorProvider = gatewayConfigCreatorProvider;
  }

  @Override
  public GatewaySettingsPresenter get() {
    // The four providers are asked in parameter order, data provider first and config creator
    // last. A failure in one leaves the later ones unasked and the module uncalled. A null result
    // raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.createGatewaySettingsPresenter(
            dataProviderProvider.get(),
            deviceDetailsScannerProvider.get(),
            gatewayConnectionProvider.get(),
            gatewayConfigCreatorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor. Each provider type is distinct, so arguments in the wrong
   * order do not compile.
   */
  public static Factory<GatewaySettingsPresenter> create(
      DeviceModule module,
      Provider<DataProvider> dataProviderProvider,
      Provider<DeviceDetailsScanner> deviceDetailsScannerProvider,
      Provider<GatewayConnection> gatewayConnectionProvider,
      Provider<GatewayConfigCreator> gatewayConfigCreatorProvider) {
    return new DeviceModule_ProvideGatewaySettingsPresenterFactory(
        module,
        dataProviderProvider,
        deviceDetailsScannerProvider,
        gatewayConnectionProvider,
        gatewayConfigCreatorProvider);
  }
}
