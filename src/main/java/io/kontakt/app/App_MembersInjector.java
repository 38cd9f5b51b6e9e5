package io.kontakt.app;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;

import javax.inject.Provider;

/**
 * Fills the controller and API client of the App; App.onCreate calls this through the component.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AppController> appControllerProvider;

  private final Provider<ApiClient> apiClientProvider;

  public App_MembersInjector(Provider<AppController> appControllerProvider, Provider<ApiClient> apiClientProvider) {  
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<App> create(Provider<AppController> appControllerProvider, Provider<ApiClient> apiClientProvider) {  
      return new App_MembersInjector(appControllerProvider, apiClientProvider);
  }

  @Override
  public void injectMembers(App instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.appController = appControllerProvider.get();
    instance.apiClient = apiClientProvider.get();
  }

}
