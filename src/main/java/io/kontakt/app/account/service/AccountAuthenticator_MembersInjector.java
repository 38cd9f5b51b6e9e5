/*
 * Fills the Context and AppController fields of an AccountAuthenticator from two providers held
 * since construction. The static create method calls the same constructor.
 */
package io.kontakt.app.account.service;

import android.content.Context;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

public final class AccountAuthenticator_MembersInjector implements MembersInjector<AccountAuthenticator> {
  private final Provider<Context> contextProvider;

  private final Provider<AppController> appControllerProvider;

  public AccountAuthenticator_MembersInjector(Provider<Context> contextProvider, Provider<AppController> appControllerProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
  }

  public static MembersInjector<AccountAuthenticator> create(Provider<Context> contextProvider, Provider<AppController> appControllerProvider) {  
      return new AccountAuthenticator_MembersInjector(contextProvider, appControllerProvider);
  }

  @Override
  public void injectMembers(AccountAuthenticator instance) {  
    // A null target throws NullPointerException before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each call asks the providers again. Whether an instance gets a shared or a fresh object
    // depends on how each provider is bound.
    instance.context = contextProvider.get();
    instance.appController = appControllerProvider.get();
  }

}
