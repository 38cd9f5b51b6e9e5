/*
 * Supplies GatewayConfigCreator instances through DetailsModule.createGatewayConfigCreator. That
 * method needs no inputs, so no providers are kept.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.preview.gateway.connection.GatewayConfigCreator;

public final class DetailsModule_ProvideGatewayConfigCreatorFactory
    implements Factory<GatewayConfigCreator> {
  private final DetailsModule module;

  public DetailsModule_ProvideGatewayConfigCreatorFactory(DetailsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GatewayConfigCreator get() {
    // The module method is called anew on every get. A null return is reported as a
    // NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.createGatewayConfigCreator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GatewayConfigCreator> create(DetailsModule module) {
    return new DetailsModule_ProvideGatewayConfigCreatorFactory(module);
  }
}
