/*
 * Fills ReadingsFragment's presenter and permissionChecker fields with whatever the two providers
 * return at the moment injectMembers is called.
 */
package io.kontakt.app.preview.readings;

import dagger.MembersInjector;

import io.kontakt.app.common.PermissionChecker;

import javax.inject.Provider;

/** Sets the injected fields of ReadingsFragment from their providers. */
public final class ReadingsFragment_MembersInjector implements MembersInjector<ReadingsFragment> {
  private final Provider<ReadingsPresenter> presenterProvider;
  private final Provider<PermissionChecker> permissionCheckerProvider;

  public ReadingsFragment_MembersInjector(Provider<ReadingsPresenter> presenterProvider, Provider<PermissionChecker> permissionCheckerProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // accepted here and fails later in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
  }

  public static MembersInjector<ReadingsFragment> create(Provider<ReadingsPresenter> presenterProvider, Provider<PermissionChecker> permissionCheckerProvider) {
      return new ReadingsFragment_MembersInjector(presenterProvider, permissionCheckerProvider);
  }

  @Override
  public void injectMembers(ReadingsFragment instance) {
    // A null fragment is rejected with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so every fragment gets the result of its own get() call.
    instance.presenter = presenterProvider.get();
    instance.permissionChecker = permissionCheckerProvider.get();
  }
}
