/*
 * Sets ConditionalSyncPerformer's syncHelper from a provider, fetching a value from it on each
 * injection.
 */
package io.kontakt.app.sync.performer;

import dagger.MembersInjector;

import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

public final class ConditionalSyncPerformer_MembersInjector implements MembersInjector<ConditionalSyncPerformer> {
  private final Provider<SyncHelper> syncHelperProvider;

  public ConditionalSyncPerformer_MembersInjector(Provider<SyncHelper> syncHelperProvider) {  
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
  }

  public static MembersInjector<ConditionalSyncPerformer> create(Provider<SyncHelper> syncHelperProvider) {  
      return new ConditionalSyncPerformer_MembersInjector(syncHelperProvider);
  }

  @Override
  public void injectMembers(ConditionalSyncPerformer instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Without this assignment markSynced would dereference a null syncHelper.
    instance.syncHelper = syncHelperProvider.get();
  }

}
