/*
 * Dagger MembersInjector that sets the appController field of a KontaktGcmListenerService. It
 * calls the stored Provider's get each time it injects.
 */
package io.kontakt.app.gcm;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

public final class KontaktGcmListenerService_MembersInjector implements MembersInjector<KontaktGcmListenerService> {
  private final Provider<AppController> appControllerProvider;

  public KontaktGcmListenerService_MembersInjector(Provider<AppController> appControllerProvider) {  
    // This check exists only with assertions enabled; without them a null provider is accepted and
    // fails later at get().
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
  }

  public static MembersInjector<KontaktGcmListenerService> create(Provider<AppController> appControllerProvider) {  
      return new KontaktGcmListenerService_MembersInjector(appControllerProvider);
  }

  @Override
  public void injectMembers(KontaktGcmListenerService instance) {
    // The explicit check gives a clear message instead of a bare failure on the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
  }

  /**
   * Static helper that skips the null check, so passing a null instance throws when the field is
   * assigned.
   */
  public static void injectAppController(KontaktGcmListenerService instance, Provider<AppController> appControllerProvider) {
    instance.appController = appControllerProvider.get();
  }
}
