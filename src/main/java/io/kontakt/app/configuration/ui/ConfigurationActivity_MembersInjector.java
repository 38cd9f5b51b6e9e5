/*
 * Fills ConfigurationActivity's two @Inject fields from Dagger providers. The static create
 * factory wraps the providers, and injectMembers rejects a null activity before asking each
 * provider for a value. The providers' scoping therefore decides whether instances are shared
 * between activities.
 */
package io.kontakt.app.configuration.ui;

import dagger.MembersInjector;

import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.configuration.accounts.AccountsLoader;

import javax.inject.Provider;

public final class ConfigurationActivity_MembersInjector implements MembersInjector<ConfigurationActivity> {
  private final Provider<AppConfiguration> appConfigurationProvider;
  private final Provider<AccountsLoader> accountsLoaderProvider;

  public ConfigurationActivity_MembersInjector(Provider<AppConfiguration> appConfigurationProvider, Provider<AccountsLoader> accountsLoaderProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise null providers pass
    // the constructor.
    assert appConfigurationProvider != null;
    this.appConfigurationProvider = appConfigurationProvider;
    assert accountsLoaderProvider != null;
    this.accountsLoaderProvider = accountsLoaderProvider;
  }

  public static MembersInjector<ConfigurationActivity> create(Provider<AppConfiguration> appConfigurationProvider, Provider<AccountsLoader> accountsLoaderProvider) {  
    return new ConfigurationActivity_MembersInjector(appConfigurationProvider, accountsLoaderProvider);
  }

  @Override
  public void injectMembers(ConfigurationActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get is called on every injection, so each activity receives whatever the provider
    // supplies at that moment.
    instance.appConfiguration = appConfigurationProvider.get();
    instance.accountsLoader = accountsLoaderProvider.get();
  }
}
