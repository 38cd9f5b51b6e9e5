/*
 * Fills the four injectable fields of an existing NearbyDevicesAdapter (settings, resources, data
 * provider, firmware manager) from providers given at construction. create is a static shortcut
 * for the constructor. injectMembers must run on an adapter before those fields are read.
 */
package io.kontakt.app.devices.adapter.nearby;

import android.content.res.Resources;

import dagger.MembersInjector;

import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;
import io.kontakt.app.settings.ApplicationSettings;

import javax.inject.Provider;

public final class NearbyDevicesAdapter_MembersInjector implements MembersInjector<NearbyDevicesAdapter> {
  private final Provider<ApplicationSettings> appSettingsProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<DataProvider> dataProvider;

  private final Provider<FirmwareManager> firmwareManagerProvider;

  public NearbyDevicesAdapter_MembersInjector(Provider<ApplicationSettings> appSettingsProvider,
      Provider<Resources> resourcesProvider,
      Provider<DataProvider> dataProvider,
      Provider<FirmwareManager> firmwareManagerProvider) {  
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider shows up as a NullPointerException during injection.
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;  
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;  
    assert dataProvider != null;
    this.dataProvider = dataProvider;  
    assert firmwareManagerProvider != null;
    this.firmwareManagerProvider = firmwareManagerProvider;
  }

  @Override
  public void injectMembers(NearbyDevicesAdapter instance) {  
    // A null target fails at once with a clear message instead of a bare field-access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider again, so injecting twice may assign different instances,
    // depending on the provider.
    instance.applicationSettings = appSettingsProvider.get();
    instance.resources = resourcesProvider.get();
    instance.dataProvider = dataProvider.get();
    instance.firmwareManager = firmwareManagerProvider.get();
  }

  public static MembersInjector<NearbyDevicesAdapter> create(Provider<ApplicationSettings> appSettingsProvider, Provider<Resources> resourcesProvider, Provider<DataProvider> dataProvider, Provider<FirmwareManager> firmwareManagerProvider) {  
      return new NearbyDevicesAdapter_MembersInjector(appSettingsProvider, resourcesProvider, dataProvider, firmwareManagerProvider);
  }
}
