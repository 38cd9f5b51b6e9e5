/*
 * Gives Dagger a PermissionChecker by calling UtilsModule.createPermissionChecker on each get.
 * Each call produces a new instance.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.PermissionChecker;

public final class UtilsModule_ProvidePermissionCheckerFactory
    implements Factory<PermissionChecker> {
  private final UtilsModule utilsModule;

  public UtilsModule_ProvidePermissionCheckerFactory(UtilsModule utilsModule) {
    assert utilsModule != null;
    this.utilsModule = utilsModule;
  }

  @Override
  public PermissionChecker get() {
    // A null result from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        utilsModule.createPermissionChecker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionChecker> create(UtilsModule utilsModule) {
    return new UtilsModule_ProvidePermissionCheckerFactory(utilsModule);
  }
}
