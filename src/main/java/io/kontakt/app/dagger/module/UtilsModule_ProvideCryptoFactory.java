/*
 * Gives Dagger a Crypto object by calling UtilsModule.createCrypto on each get. Every call
 * produces a new instance.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.controller.Crypto;

public final class UtilsModule_ProvideCryptoFactory implements Factory<Crypto> {
  private final UtilsModule utilsModule;

  public UtilsModule_ProvideCryptoFactory(UtilsModule utilsModule) {
    assert utilsModule != null;
    this.utilsModule = utilsModule;
  }

  @Override
  public Crypto get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        utilsModule.createCrypto(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Crypto> create(UtilsModule utilsModule) {
    return new UtilsModule_ProvideCryptoFactory(utilsModule);
  }
}
