/*
 * Fills the presenter field of a BeaconSettingsFragment from a Dagger Provider. It is made through
 * create with the provider, and each injectMembers call rejects a null fragment with a
 * NullPointerException before assigning the value.
 */
package io.kontakt.app.preview.beacon;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BeaconSettingsFragment_MembersInjector implements MembersInjector<BeaconSettingsFragment> {
  private final Provider<BeaconSettingsPresenter> presenterProvider;

  public BeaconSettingsFragment_MembersInjector(
      Provider<BeaconSettingsPresenter> presenterProvider) {  
    // The assert only checks when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BeaconSettingsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether fragments share a presenter depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<BeaconSettingsFragment> create(
      Provider<BeaconSettingsPresenter> presenterProvider) {  
    return new BeaconSettingsFragment_MembersInjector(presenterProvider);
  }
}
