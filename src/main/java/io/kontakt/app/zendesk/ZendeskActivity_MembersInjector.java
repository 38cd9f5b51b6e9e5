/*
 * Fills ZendeskActivity's appController field from a provider, calling the provider's get once per
 * injection.
 */
package io.kontakt.app.zendesk;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

public final class ZendeskActivity_MembersInjector implements MembersInjector<ZendeskActivity> {
  private final Provider<AppController> appControllerProvider;

  public ZendeskActivity_MembersInjector(Provider<AppController> appControllerProvider) {
    // The assert only runs when assertions are enabled, so otherwise a null provider surfaces
    // later in injectMembers.
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
  }

  public static MembersInjector<ZendeskActivity> create(Provider<AppController> appControllerProvider) {
      return new ZendeskActivity_MembersInjector(appControllerProvider);
  }

  @Override
  public void injectMembers(ZendeskActivity instance) {
    // A null activity fails here with a message naming the cause, rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
  }
}
