/*
 * Fills the six injectable fields of an AccountRemovalService from providers held since
 * construction. The static create method calls the same constructor.
 */
package io.kontakt.app.account.service;

import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.gcm.GcmController;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

public final class AccountRemovalService_MembersInjector implements MembersInjector<AccountRemovalService> {
  private final Provider<AppController> appControllerProvider;

  private final Provider<GcmController> gcmControllerProvider;

  private final Provider<SyncHelper> syncHelperProvider;

  private final Provider<Bus> busProvider;

  private final Provider<GoogleApiClient> googleApiClientProvider;

  private final Provider<ApplicationSettings> settingsProvider;

  /**
   * The asserts only check for null providers when Java assertions are enabled. Otherwise a null
   * provider fails later, with a NullPointerException in injectMembers.
   */
  public AccountRemovalService_MembersInjector(Provider<AppController> appControllerProvider, Provider<GcmController> gcmControllerProvider, Provider<SyncHelper> syncHelperProvider, Provider<Bus> busProvider, Provider<GoogleApiClient> googleApiClientProvider, Provider<ApplicationSettings> settingsProvider) {  
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert gcmControllerProvider != null;
    this.gcmControllerProvider = gcmControllerProvider;
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert googleApiClientProvider != null;
    this.googleApiClientProvider = googleApiClientProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<AccountRemovalService> create(Provider<AppController> appControllerProvider, Provider<GcmController> gcmControllerProvider, Provider<SyncHelper> syncHelperProvider, Provider<Bus> busProvider, Provider<GoogleApiClient> googleApiClientProvider, Provider<ApplicationSettings> settingsProvider) {  
      return new AccountRemovalService_MembersInjector(appControllerProvider, gcmControllerProvider, syncHelperProvider, busProvider, googleApiClientProvider, settingsProvider);
  }

  @Override
  public void injectMembers(AccountRemovalService instance) {  
    // A null target throws NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // AccountRemovalService reaches this through the component's inject call in onCreate. So every
    // field is set before onStartCommand can schedule the removal task.
    instance.appController = appControllerProvider.get();
    instance.gcmController = gcmControllerProvider.get();
    instance.syncHelper = syncHelperProvider.get();
    instance.bus = busProvider.get();
    // AccountRemovalService later registers its connection callbacks on this same client instance
    // and removes them in onDestroy.
    instance.googleApiClient = googleApiClientProvider.get();
    instance.settings = settingsProvider.get();
  }

}
