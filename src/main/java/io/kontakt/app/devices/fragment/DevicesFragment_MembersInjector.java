/*
 * Fills a DevicesFragment's syncHelper and appController from two providers, calling get on each
 * every time injectMembers runs, and rejects a null fragment with a NullPointerException.
 */
package io.kontakt.app.devices.fragment;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

public final class DevicesFragment_MembersInjector implements MembersInjector<DevicesFragment> {
  private final Provider<SyncHelper> syncHelperProvider;
  private final Provider<AppController> appControllerProvider;

  public DevicesFragment_MembersInjector(Provider<SyncHelper> syncHelperProvider, Provider<AppController> appControllerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails only later, at get.
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;  
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
  }

  public static MembersInjector<DevicesFragment> create(Provider<SyncHelper> syncHelperProvider, Provider<AppController> appControllerProvider) {  
      return new DevicesFragment_MembersInjector(syncHelperProvider, appControllerProvider);
  }

  @Override
  public void injectMembers(DevicesFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.syncHelper = syncHelperProvider.get();  
    instance.appController = appControllerProvider.get();
  }
}
