/*
 * Fills WelcomeActivity's appController and resources fields from two providers each time
 * injectMembers runs.
 */
package io.kontakt.app.welcome;

import dagger.MembersInjector;

import android.content.res.Resources;

import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

/** Sets the injected fields of WelcomeActivity from their providers. */
public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<AppController> appControllerProvider;
  private final Provider<Resources> resourcesProvider;

  public WelcomeActivity_MembersInjector(Provider<AppController> appControllerProvider, Provider<Resources> resourcesProvider) {
    // Checked only when assertions are enabled; without them a null provider is stored and fails
    // on the first injection.
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<WelcomeActivity> create(Provider<AppController> appControllerProvider, Provider<Resources> resourcesProvider) {
      return new WelcomeActivity_MembersInjector(appControllerProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // A null activity is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are set in this order on every call, replacing any values already there.
    instance.appController = appControllerProvider.get();
    instance.resources = resourcesProvider.get();
  }
}
