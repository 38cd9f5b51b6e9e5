/*
 * Dagger members injector for SignUpActivity: create or the constructor keeps one Bus provider and
 * one Resources provider, and each injectMembers call writes one value from each provider into the
 * activity's bus and resources fields.
 */
package io.kontakt.app.account;

import dagger.MembersInjector;

import android.content.res.Resources;
import com.squareup.otto.Bus;

import javax.inject.Provider;

/** Sets the injected fields of SignUpActivity from their providers. */
public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<Bus> busProvider;
  private final Provider<Resources> resourcesProvider;

  public SignUpActivity_MembersInjector(Provider<Bus> busProvider, Provider<Resources> resourcesProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in injectMembers.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<SignUpActivity> create(Provider<Bus> busProvider, Provider<Resources> resourcesProvider) {
      return new SignUpActivity_MembersInjector(busProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.resources = resourcesProvider.get();
  }
}
