/*
 * Sets the scanner's settings field from the provider given at creation. A null instance is
 * refused with a NullPointerException.
 */
package io.kontakt.app.bulk.domain.bluetooth;

import dagger.MembersInjector;

import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

public final class BulkProximityScannerImpl_MembersInjector implements MembersInjector<BulkProximityScannerImpl> {
  private final Provider<ApplicationSettings> settingsProvider;

  public BulkProximityScannerImpl_MembersInjector(Provider<ApplicationSettings> settingsProvider) {  
    // This check runs only when Java assertions are enabled.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<BulkProximityScannerImpl> create(Provider<ApplicationSettings> settingsProvider) {  
      return new BulkProximityScannerImpl_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(BulkProximityScannerImpl instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes a new value from the provider.
    instance.settings = settingsProvider.get();
  }

}
