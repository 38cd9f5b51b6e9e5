/*
 * Assigns the fragment's appController and syncHelper fields from two providers held since
 * construction. create is a static shortcut for the constructor.
 */
package io.kontakt.app.devices.fragment;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

public final class ApiDevicesListFragment_MembersInjector implements MembersInjector<ApiDevicesListFragment> {
  private final Provider<AppController> appControllerProvider;

  private final Provider<SyncHelper> syncHelperProvider;

  public ApiDevicesListFragment_MembersInjector(Provider<AppController> appControllerProvider,
      Provider<SyncHelper> syncHelperProvider) {  
    // These null checks run only when assertions are enabled.
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;  
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
  }

  @Override
  public void injectMembers(ApiDevicesListFragment instance) {  
    // A null fragment gets a NullPointerException with an explanatory message before any provider
    // is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
    // Each call asks the providers again rather than reusing earlier results.
    instance.syncHelper = syncHelperProvider.get();
  }

  public static MembersInjector<ApiDevicesListFragment> create(Provider<AppController> appControllerProvider, Provider<SyncHelper> syncHelperProvider) {  
      return new ApiDevicesListFragment_MembersInjector(appControllerProvider, syncHelperProvider);
  }
}
