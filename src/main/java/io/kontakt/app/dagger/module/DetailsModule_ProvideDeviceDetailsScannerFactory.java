/*
 * Supplies DeviceDetailsScanner instances through DetailsModule.createDeviceDetailsScanner. That
 * method takes no dependencies, so the factory holds only the module.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScanner;

public final class DetailsModule_ProvideDeviceDetailsScannerFactory
    implements Factory<DeviceDetailsScanner> {
  private final DetailsModule module;

  public DetailsModule_ProvideDeviceDetailsScannerFactory(DetailsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DeviceDetailsScanner get() {
    // Each get call invokes the module method again and turns a null result into a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.createDeviceDetailsScanner(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceDetailsScanner> create(DetailsModule module) {
    return new DetailsModule_ProvideDeviceDetailsScannerFactory(module);
  }
}
