/*
 * Fills an ApiClientImpl's app and configuration fields from two providers. Each injectMembers
 * call asks both providers again. create builds an injector over a given pair of providers.
 */
package io.kontakt.app.common.http;

import dagger.MembersInjector;

import io.kontakt.app.App;
import io.kontakt.app.configuration.AppConfiguration;

import javax.inject.Provider;

public final class ApiClientImpl_MembersInjector implements MembersInjector<ApiClientImpl> {
  private final Provider<App> appProvider;
  private final Provider<AppConfiguration> configurationProvider;

  public ApiClientImpl_MembersInjector(
      Provider<App> appProvider,
      Provider<AppConfiguration> configurationProvider) {
    // An assert runs only when assertions are enabled. Otherwise a null provider is stored here
    // and fails when injectMembers calls get() on it.
    assert appProvider != null;
    this.appProvider = appProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(ApiClientImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.app = appProvider.get();
    instance.configuration = configurationProvider.get();
  }

  public static MembersInjector<ApiClientImpl> create(
      Provider<App> appProvider,
      Provider<AppConfiguration> configurationProvider) {
    return new ApiClientImpl_MembersInjector(appProvider, configurationProvider);
  }
}
