/*
 * Supplies GatewayConnection instances. On each get it fetches a Context and an ApiClient from
 * their providers, passes both to DetailsModule.createGatewayConnection and rejects a null result.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.preview.gateway.connection.GatewayConnection;

import javax.inject.Provider;

public final class DetailsModule_ProvidesGatewayConnectionFactory
    implements Factory<GatewayConnection> {
  private final DetailsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public DetailsModule_ProvidesGatewayConnectionFactory(
      DetailsModule module,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // All three checks are skipped unless assertions are enabled, so a null provider would only
    // fail when get runs.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public GatewayConnection get() {
    // Java evaluates arguments left to right, so the Context provider is queried before the
    // ApiClient provider. If the first throws, the second is never asked and the module method is
    // not called.
    return Preconditions.checkNotNull(
        module.createGatewayConnection(contextProvider.get(), apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut with the same argument order as the constructor.
   */
  public static Factory<GatewayConnection> create(
      DetailsModule module,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new DetailsModule_ProvidesGatewayConnectionFactory(
        module, contextProvider, apiClientProvider);
  }
}
