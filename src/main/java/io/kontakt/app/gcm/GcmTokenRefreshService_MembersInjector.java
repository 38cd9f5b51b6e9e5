/*
 * Dagger MembersInjector that fills the gcmController field of a GcmTokenRefreshService from a
 * Provider. It calls the provider's get on every injection.
 */
package io.kontakt.app.gcm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmTokenRefreshService_MembersInjector implements MembersInjector<GcmTokenRefreshService> {
  private final Provider<GcmController> gcmControllerProvider;

  public GcmTokenRefreshService_MembersInjector(Provider<GcmController> gcmControllerProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider is stored and
    // fails at get().
    assert gcmControllerProvider != null;
    this.gcmControllerProvider = gcmControllerProvider;
  }

  public static MembersInjector<GcmTokenRefreshService> create(Provider<GcmController> gcmControllerProvider) {  
      return new GcmTokenRefreshService_MembersInjector(gcmControllerProvider);
  }

  @Override
  public void injectMembers(GcmTokenRefreshService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field access works because the field is package-private and this class shares its
    // package.
    instance.gcmController = gcmControllerProvider.get();
  }

  /**
   * Static form without the null check, so a null instance throws when the field is written.
   */
  public static void injectGcmController(GcmTokenRefreshService instance, Provider<GcmController> gcmControllerProvider) {
    instance.gcmController = gcmControllerProvider.get();
  }
}
