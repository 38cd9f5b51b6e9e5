/*
 * Gives Dagger a GoogleApiClient by taking a Context from its provider and passing it to
 * SocialSignInModule.createGoogleApiClient. Both the module and the provider are fixed when the
 * object is built.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SocialSignInModule_ProvideGoogleApiClientFactory
    implements Factory<GoogleApiClient> {
  private final SocialSignInModule socialSignInModule;

  private final Provider<Context> contextProvider;

  public SocialSignInModule_ProvideGoogleApiClientFactory(
      SocialSignInModule socialSignInModule, Provider<Context> contextProvider) {
    assert socialSignInModule != null;
    this.socialSignInModule = socialSignInModule;
    // Checked only when assertions are enabled. A null provider would otherwise fail with a
    // NullPointerException inside get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleApiClient get() {
    // The Context is fetched again on each call, so each get builds a separate client around
    // whatever Context the provider returns at that moment.
    return Preconditions.checkNotNull(
        socialSignInModule.createGoogleApiClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleApiClient> create(
      SocialSignInModule socialSignInModule, Provider<Context> contextProvider) {
    return new SocialSignInModule_ProvideGoogleApiClientFactory(
        socialSignInModule, contextProvider);
  }
}
