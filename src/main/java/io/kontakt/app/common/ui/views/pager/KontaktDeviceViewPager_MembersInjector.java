/*
 * Sets the appController field of a KontaktDeviceViewPager from a Provider, as a dagger
 * MembersInjector. The create method builds the injector and injectMembers does the assignment.
 */
package io.kontakt.app.common.ui.views.pager;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class KontaktDeviceViewPager_MembersInjector
    implements MembersInjector<KontaktDeviceViewPager> {
  private final Provider<AppController> provider;

  public KontaktDeviceViewPager_MembersInjector(Provider<AppController> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(KontaktDeviceViewPager instance) {
    // A null target fails fast with an exception instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injectMembers call, so each pager gets whatever the
    // provider yields at that moment.
    instance.appController = provider.get();
  }

  public static MembersInjector<KontaktDeviceViewPager> create(
      Provider<AppController> provider) {
    return new KontaktDeviceViewPager_MembersInjector(provider);
  }
}
