/*
 * Fills the updater's database manager and config encrypter fields from the providers given at
 * creation, taking a new value from each provider on every injectMembers call. A null instance is
 * refused with a NullPointerException.
 */
package io.kontakt.app.bulk.domain.bluetooth;

import dagger.MembersInjector;

import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.preview.domain.config.ConfigEncrypter;

import javax.inject.Provider;

public final class Updater_MembersInjector implements MembersInjector<Updater> {
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<ConfigEncrypter> configEncrypterProvider;

  public Updater_MembersInjector(Provider<DatabaseManager> databaseManagerProvider, Provider<ConfigEncrypter> configEncrypterProvider) {  
    // These provider checks run only when Java assertions are enabled.
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
    assert configEncrypterProvider != null;
    this.configEncrypterProvider = configEncrypterProvider;
  }

  public static MembersInjector<Updater> create(Provider<DatabaseManager> databaseManagerProvider, Provider<ConfigEncrypter> configEncrypterProvider) {  
      return new Updater_MembersInjector(databaseManagerProvider, configEncrypterProvider);
  }

  @Override
  public void injectMembers(Updater instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are set before injectMembers returns, in this order.
    instance.databaseManager = databaseManagerProvider.get();
    instance.configEncrypter = configEncrypterProvider.get();
  }

}
