/*
 * Sets the settings field of a DeviceDetailsScannerImpl from a Provider of ApplicationSettings.
 * The scanner reads that field when it builds its scan context.
 */
package io.kontakt.app.preview.domain.bluetooth;

import dagger.MembersInjector;

import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

public final class DeviceDetailsScannerImpl_MembersInjector implements MembersInjector<DeviceDetailsScannerImpl> {
  private final Provider<ApplicationSettings> settingsProvider;

  public DeviceDetailsScannerImpl_MembersInjector(Provider<ApplicationSettings> settingsProvider) {
    // The assert checks only when Java assertions are enabled.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<DeviceDetailsScannerImpl> create(Provider<ApplicationSettings> settingsProvider) {
      return new DeviceDetailsScannerImpl_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(DeviceDetailsScannerImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the provider decides whether scanners share one
    // settings object.
    instance.settings = settingsProvider.get();
  }
}
