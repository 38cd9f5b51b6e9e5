/*
 * Fills the bus, context and subscriptionChecker fields of an AccountRemovalImpl from three
 * providers held since construction. The static create method calls the same constructor.
 */
package io.kontakt.app.account.service;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import io.kontakt.app.saas.SubscriptionChecker;

import javax.inject.Provider;

public final class AccountRemovalImpl_MembersInjector implements MembersInjector<AccountRemovalImpl> {
  private final Provider<Bus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SubscriptionChecker> subscriptionCheckerProvider;

  /**
   * The asserts only check for null providers when Java assertions are enabled. Otherwise a null
   * provider shows up later as a NullPointerException in injectMembers.
   */
  public AccountRemovalImpl_MembersInjector(Provider<Bus> busProvider, Provider<Context> contextProvider, Provider<SubscriptionChecker> subscriptionCheckerProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert subscriptionCheckerProvider != null;
    this.subscriptionCheckerProvider = subscriptionCheckerProvider;
  }

  public static MembersInjector<AccountRemovalImpl> create(Provider<Bus> busProvider, Provider<Context> contextProvider, Provider<SubscriptionChecker> subscriptionCheckerProvider) {  
      return new AccountRemovalImpl_MembersInjector(busProvider, contextProvider, subscriptionCheckerProvider);
  }

  @Override
  public void injectMembers(AccountRemovalImpl instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The bus has to be set here, because AccountRemovalImpl registers on it right after its
    // injection call returns.
    instance.bus = busProvider.get();
    instance.context = contextProvider.get();
    instance.subscriptionChecker = subscriptionCheckerProvider.get();
  }

}
