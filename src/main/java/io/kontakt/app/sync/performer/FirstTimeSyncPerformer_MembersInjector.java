/*
 * Sets FirstTimeSyncPerformer's syncHelper from a provider, fetching a value from it on each
 * injection.
 */
package io.kontakt.app.sync.performer;

import dagger.MembersInjector;

import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

public final class FirstTimeSyncPerformer_MembersInjector implements MembersInjector<FirstTimeSyncPerformer> {
  private final Provider<SyncHelper> syncHelperProvider;

  public FirstTimeSyncPerformer_MembersInjector(Provider<SyncHelper> syncHelperProvider) {  
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
  }

  public static MembersInjector<FirstTimeSyncPerformer> create(Provider<SyncHelper> syncHelperProvider) {  
      return new FirstTimeSyncPerformer_MembersInjector(syncHelperProvider);
  }

  @Override
  public void injectMembers(FirstTimeSyncPerformer instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // markSynced dereferences this field, so it must be set first.
    instance.syncHelper = syncHelperProvider.get();
  }

}
