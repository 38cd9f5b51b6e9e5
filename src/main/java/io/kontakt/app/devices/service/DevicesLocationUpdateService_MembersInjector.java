/*
 * Sets the six injected fields of DevicesLocationUpdateService, each from its own provider. The
 * constructor and create take the providers in the same fixed order. injectMembers calls get on
 * every provider each time it runs, so the service gets whatever instance each provider supplies
 * at that moment.
 */
package io.kontakt.app.devices.service;

import com.google.gson.Gson;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.repository.DataProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DevicesLocationUpdateService_MembersInjector implements MembersInjector<DevicesLocationUpdateService> {
  private final Provider<AppConfiguration> appConfigurationProvider;
  private final Provider<AppController> appControllerProvider;
  private final Provider<DataProvider> dataProviderProvider;
  private final Provider<OkHttpClient> httpClientProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;

  public DevicesLocationUpdateService_MembersInjector(Provider<AppConfiguration> appConfigurationProvider, Provider<AppController> appControllerProvider, Provider<DataProvider> dataProviderProvider, Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider, Provider<DatabaseManager> databaseManagerProvider) {  
    // These asserts check for null providers only when assertions are enabled; otherwise a null
    // provider is stored and fails later at get.
    assert appConfigurationProvider != null;
    this.appConfigurationProvider = appConfigurationProvider;  
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;  
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;  
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;  
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;  
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<DevicesLocationUpdateService> create(Provider<AppConfiguration> appConfigurationProvider, Provider<AppController> appControllerProvider, Provider<DataProvider> dataProviderProvider, Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider, Provider<DatabaseManager> databaseManagerProvider) {  
      return new DevicesLocationUpdateService_MembersInjector(appConfigurationProvider, appControllerProvider, dataProviderProvider, httpClientProvider, gsonProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(DevicesLocationUpdateService instance) {  
    // A null service is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in the order appConfiguration, appController, dataProvider, httpClient,
    // gson, databaseManager, which differs from the service's own field order; if one provider's
    // get throws, the fields after it stay unset.
    instance.appConfiguration = appConfigurationProvider.get();  
    instance.appController = appControllerProvider.get();  
    instance.dataProvider = dataProviderProvider.get();  
    instance.httpClient = httpClientProvider.get();  
    instance.gson = gsonProvider.get();  
    instance.databaseManager = databaseManagerProvider.get();
  }
}
