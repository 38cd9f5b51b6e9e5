/*
 * Injects ApplicationSettings into a ScanSettingsDialogFragment from a Provider. injectMembers
 * only delegates to injectApplicationSettings, which assigns the fragment's field directly; that
 * field must therefore be visible within the package.
 */
package io.kontakt.app.common.ui.dialogs;

import dagger.MembersInjector;

import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

public final class ScanSettingsDialogFragment_MembersInjector implements MembersInjector<ScanSettingsDialogFragment> {
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  @Override
  public void injectMembers(ScanSettingsDialogFragment instance) {
    injectApplicationSettings(instance);
  }

  public ScanSettingsDialogFragment_MembersInjector(Provider<ApplicationSettings> applicationSettingsProvider) {  
    // Checked only when assertions are enabled. Otherwise a null provider surfaces on the first
    // injection.
    assert applicationSettingsProvider != null;
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  public static MembersInjector<ScanSettingsDialogFragment> create(Provider<ApplicationSettings> applicationSettingsProvider) {  
      return new ScanSettingsDialogFragment_MembersInjector(applicationSettingsProvider);
  }

  public void injectApplicationSettings(ScanSettingsDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so whether fragments share one instance depends on how the
    // provider is bound.
    instance.applicationSettings = applicationSettingsProvider.get();
  }

}
