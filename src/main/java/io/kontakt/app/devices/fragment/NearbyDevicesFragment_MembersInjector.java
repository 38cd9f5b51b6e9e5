/*
 * Sets the four injected fields of a NearbyDevicesFragment from the providers given at
 * construction, calling get on each provider every time injectMembers runs.
 */
package io.kontakt.app.devices.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.database.DatabaseManager;

import javax.inject.Provider;

public final class NearbyDevicesFragment_MembersInjector implements MembersInjector<NearbyDevicesFragment> {
  private final Provider<PermissionChecker> permissionCheckerProvider;
  private final Provider<DatabaseManager> databaseManagerProvider;
  private final Provider<AppController> appControllerProvider;
  private final Provider<Bus> busProvider;

  public NearbyDevicesFragment_MembersInjector(Provider<PermissionChecker> permissionCheckerProvider, Provider<DatabaseManager> databaseManagerProvider, Provider<AppController> appControllerProvider, Provider<Bus> busProvider) {  
    // These null checks take effect only when assertions are enabled; otherwise a null provider is
    // kept and fails at get.
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;  
    assert databaseManagerProvider != null;
    this.databaseManagerProvider = databaseManagerProvider;  
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<NearbyDevicesFragment> create(Provider<PermissionChecker> permissionCheckerProvider, Provider<DatabaseManager> databaseManagerProvider, Provider<AppController> appControllerProvider, Provider<Bus> busProvider) {  
      return new NearbyDevicesFragment_MembersInjector(permissionCheckerProvider, databaseManagerProvider, appControllerProvider, busProvider);
  }

  @Override
  public void injectMembers(NearbyDevicesFragment instance) {  
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in the order permissionChecker, databaseManager, appController, bus; if
    // one provider throws, the fields after it stay unset.
    instance.permissionChecker = permissionCheckerProvider.get();  
    instance.databaseManager = databaseManagerProvider.get();  
    instance.appController = appControllerProvider.get();  
    instance.bus = busProvider.get();
  }
}
