/*
 * Fills the gcmController and apiClient fields of a GcmService from two providers. The static
 * create method calls the same constructor.
 */
package io.kontakt.app.account.service;

import dagger.MembersInjector;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.gcm.GcmController;

import javax.inject.Provider;

public final class GcmService_MembersInjector implements MembersInjector<GcmService> {
  private final Provider<GcmController> gcmControllerProvider;

  private final Provider<ApiClient> apiClientProvider;

  public GcmService_MembersInjector(Provider<GcmController> gcmControllerProvider, Provider<ApiClient> apiClientProvider) {  
    assert gcmControllerProvider != null;
    this.gcmControllerProvider = gcmControllerProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<GcmService> create(Provider<GcmController> gcmControllerProvider, Provider<ApiClient> apiClientProvider) {  
      return new GcmService_MembersInjector(gcmControllerProvider, apiClientProvider);
  }

  @Override
  public void injectMembers(GcmService instance) {  
    // A null target throws NullPointerException before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // GcmService triggers this from onCreate, so both fields are set before onHandleIntent runs.
    instance.gcmController = gcmControllerProvider.get();
    instance.apiClient = apiClientProvider.get();
  }

}
