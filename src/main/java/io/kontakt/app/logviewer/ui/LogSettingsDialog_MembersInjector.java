/*
 * Dagger's member injector for the settings dialog: injectMembers sets the applicationSettings
 * field from the provider, calling get on each injection, and throws NullPointerException for a
 * null dialog. The constructor's null check is an assert, so it runs only when assertions are
 * enabled.
 */
package io.kontakt.app.logviewer.ui;

import dagger.MembersInjector;

import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

public final class LogSettingsDialog_MembersInjector implements MembersInjector<LogSettingsDialog> {
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  public LogSettingsDialog_MembersInjector(Provider<ApplicationSettings> applicationSettingsProvider) {  
    assert applicationSettingsProvider != null;
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  public static MembersInjector<LogSettingsDialog> create(Provider<ApplicationSettings> applicationSettingsProvider) {  
      return new LogSettingsDialog_MembersInjector(applicationSettingsProvider);
  }

  @Override
  public void injectMembers(LogSettingsDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationSettings = applicationSettingsProvider.get();
  }
}
