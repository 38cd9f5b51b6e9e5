/*
 * Supplies ConfigEncrypter instances by fetching an ApiClient from its provider and handing it to
 * DetailsModule.createConfigEncrypter on every get call.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.preview.domain.config.ConfigEncrypter;

import javax.inject.Provider;

public final class DetailsModule_ProvideConfigEncrypterFactory implements Factory<ConfigEncrypter> {
  private final DetailsModule module;

  private final Provider<ApiClient> apiClientProvider;

  public DetailsModule_ProvideConfigEncrypterFactory(
      DetailsModule module, Provider<ApiClient> apiClientProvider) {
    // Checked only when assertions are enabled. Otherwise a null module or provider surfaces
    // later, as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ConfigEncrypter get() {
    // The ApiClient is resolved before the module runs. A null encrypter from the module is
    // rejected here with a NullPointerException rather than returned.
    return Preconditions.checkNotNull(
        module.createConfigEncrypter(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigEncrypter> create(
      DetailsModule module, Provider<ApiClient> apiClientProvider) {
    return new DetailsModule_ProvideConfigEncrypterFactory(module, apiClientProvider);
  }
}
