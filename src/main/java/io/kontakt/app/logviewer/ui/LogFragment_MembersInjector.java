package io.kontakt.app.logviewer.ui;

import dagger.MembersInjector;

import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

/** Sets the injected fields of LogFragment from their providers. */
public final class LogFragment_MembersInjector implements MembersInjector<LogFragment> {
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  public LogFragment_MembersInjector(Provider<ApplicationSettings> applicationSettingsProvider) {
    assert applicationSettingsProvider != null;
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  public static MembersInjector<LogFragment> create(Provider<ApplicationSettings> applicationSettingsProvider) {
      return new LogFragment_MembersInjector(applicationSettingsProvider);
  }

  @Override
  public void injectMembers(LogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationSettings = applicationSettingsProvider.get();
  }
}
