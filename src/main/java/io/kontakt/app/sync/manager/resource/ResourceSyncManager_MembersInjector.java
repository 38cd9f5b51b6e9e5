/*
 * Fills ResourceSyncManager's four injected fields from providers held since construction. Each
 * injectMembers call asks every provider for a value, so whether instances are shared depends on
 * how each provider is scoped.
 */
package io.kontakt.app.sync.manager.resource;

import dagger.MembersInjector;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

public final class ResourceSyncManager_MembersInjector implements MembersInjector<ResourceSyncManager> {
  private final Provider<AppController> appControllerProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<SyncHelper> syncHelperProvider;
  private final Provider<SubscriptionChecker> subscriptionCheckerProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise a null provider surfaces later,
   * when injectMembers calls get on it.
   */
  public ResourceSyncManager_MembersInjector(Provider<AppController> appControllerProvider, Provider<ApiClient> apiClientProvider, Provider<SyncHelper> syncHelperProvider, Provider<SubscriptionChecker> subscriptionCheckerProvider) {  
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
    assert subscriptionCheckerProvider != null;
    this.subscriptionCheckerProvider = subscriptionCheckerProvider;
  }

  public static MembersInjector<ResourceSyncManager> create(Provider<AppController> appControllerProvider, Provider<ApiClient> apiClientProvider, Provider<SyncHelper> syncHelperProvider, Provider<SubscriptionChecker> subscriptionCheckerProvider) {  
      return new ResourceSyncManager_MembersInjector(appControllerProvider, apiClientProvider, syncHelperProvider, subscriptionCheckerProvider);
  }

  @Override
  public void injectMembers(ResourceSyncManager instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // ResourceSyncManager's constructor depends on all four of these being set before it builds
    // its managers.
    instance.appController = appControllerProvider.get();
    instance.apiClient = apiClientProvider.get();
    instance.syncHelper = syncHelperProvider.get();
    instance.subscriptionChecker = subscriptionCheckerProvider.get();
  }

}
