/*
 * Supplies FirmwareManager instances by calling FirmwareModule.createFirmwareManager, so each get
 * call yields a new FirmwareManagerImpl.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.preview.domain.firmware.FirmwareManager;

public final class FirmwareModule_ProvideFirmwareCheckerFactory
    implements Factory<FirmwareManager> {
  private final FirmwareModule module;

  public FirmwareModule_ProvideFirmwareCheckerFactory(FirmwareModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FirmwareManager get() {
    // A null result would be reported as a NullPointerException with this message rather than
    // returned to the caller.
    return Preconditions.checkNotNull(
        module.createFirmwareManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirmwareManager> create(FirmwareModule module) {
    return new FirmwareModule_ProvideFirmwareCheckerFactory(module);
  }
}
