/*
 * Supplies ConfigCreator instances for injection by passing an ApiClient, taken from its provider,
 * to DetailsModule.createConfigCreator. Each get call asks the provider and the module again.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.preview.domain.config.ConfigCreator;

import javax.inject.Provider;

public final class DetailsModule_ProvideConfigCreatorFactory implements Factory<ConfigCreator> {
  private final DetailsModule module;

  private final Provider<ApiClient> apiClientProvider;

  public DetailsModule_ProvideConfigCreatorFactory(
      DetailsModule module, Provider<ApiClient> apiClientProvider) {
    // These asserts run only when assertions are enabled. With them off, a null is stored and
    // fails with a NullPointerException once get dereferences it.
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ConfigCreator get() {
    // A null from the module method becomes a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.createConfigCreator(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigCreator> create(
      DetailsModule module, Provider<ApiClient> apiClientProvider) {
    return new DetailsModule_ProvideConfigCreatorFactory(module, apiClientProvider);
  }
}
