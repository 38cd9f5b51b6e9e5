/*
 * Supplies FirmwareFileManager instances from FirmwareModule.createFirmwareFileManager. That
 * method needs no inputs, so only the module is stored.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;

public final class FirmwareModule_ProvideFirmwareFileManagerFactory
    implements Factory<FirmwareFileManager> {
  private final FirmwareModule module;

  public FirmwareModule_ProvideFirmwareFileManagerFactory(FirmwareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FirmwareFileManager get() {
    // Each call builds a new FirmwareFileManagerImpl. A null would raise a NullPointerException
    // instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.createFirmwareFileManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirmwareFileManager> create(FirmwareModule module) {
    return new FirmwareModule_ProvideFirmwareFileManagerFactory(module);
  }
}
