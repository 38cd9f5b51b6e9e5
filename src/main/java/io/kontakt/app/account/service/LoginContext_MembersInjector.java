/*
 * Fills the appController, context and apiClient fields of a LoginContext from three providers
 * held since construction. The static create method calls the same constructor.
 */
package io.kontakt.app.account.service;

import android.content.Context;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;

import javax.inject.Provider;

public final class LoginContext_MembersInjector implements MembersInjector<LoginContext> {
  private final Provider<AppController> appControllerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  /**
   * The asserts only check for null providers when Java assertions are enabled. Otherwise a null
   * provider surfaces later, in injectMembers.
   */
  public LoginContext_MembersInjector(Provider<AppController> appControllerProvider, Provider<Context> contextProvider, Provider<ApiClient> apiClientProvider) {  
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<LoginContext> create(Provider<AppController> appControllerProvider, Provider<Context> contextProvider, Provider<ApiClient> apiClientProvider) {  
      return new LoginContext_MembersInjector(appControllerProvider, contextProvider, apiClientProvider);
  }

  @Override
  public void injectMembers(LoginContext instance) {  
    // A null target throws NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // LoginContext triggers this from its own constructor, so all three fields are set before
    // login can be called.
    instance.appController = appControllerProvider.get();
    instance.context = contextProvider.get();
    instance.apiClient = apiClientProvider.get();
  }

}
