/*
 * Fills the dataProvider and firmwareManager fields of an ApiDevicesAdapter from two providers.
 * create does the same as calling the constructor.
 */
package io.kontakt.app.devices.adapter.api;

import dagger.MembersInjector;

import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;

import javax.inject.Provider;

/** Sets the injected fields of ApiDevicesAdapter from their providers. */
public final class ApiDevicesAdapter_MembersInjector implements MembersInjector<ApiDevicesAdapter> {
  private final Provider<DataProvider> dataProviderProvider;
  private final Provider<FirmwareManager> firmwareManagerProvider;

  public ApiDevicesAdapter_MembersInjector(Provider<DataProvider> dataProviderProvider, Provider<FirmwareManager> firmwareManagerProvider) {
    // Both asserts apply only when assertions are enabled; otherwise a null provider fails later,
    // in injectMembers.
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
    assert firmwareManagerProvider != null;
    this.firmwareManagerProvider = firmwareManagerProvider;
  }

  public static MembersInjector<ApiDevicesAdapter> create(Provider<DataProvider> dataProviderProvider, Provider<FirmwareManager> firmwareManagerProvider) {
      return new ApiDevicesAdapter_MembersInjector(dataProviderProvider, firmwareManagerProvider);
  }

  @Override
  public void injectMembers(ApiDevicesAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injected adapter, and the fields keep those values
    // until the adapter is injected again.
    instance.dataProvider = dataProviderProvider.get();
    instance.firmwareManager = firmwareManagerProvider.get();
  }
}
