/*
 * Gives Dagger a GooglePlusLoginScope by calling SocialSignInModule.createGooglePlusLoginScope on
 * each get. Each call returns a new object wrapping the same email-and-profile scope string.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.account.model.GooglePlusLoginScope;

public final class SocialSignInModule_ProvideGooglePlusLoginScopeFactory
    implements Factory<GooglePlusLoginScope> {
  private final SocialSignInModule socialSignInModule;

  public SocialSignInModule_ProvideGooglePlusLoginScopeFactory(
      SocialSignInModule socialSignInModule) {
    assert socialSignInModule != null;
    this.socialSignInModule = socialSignInModule;
  }

  @Override
  public GooglePlusLoginScope get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        socialSignInModule.createGooglePlusLoginScope(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GooglePlusLoginScope> create(SocialSignInModule socialSignInModule) {
    return new SocialSignInModule_ProvideGooglePlusLoginScopeFactory(socialSignInModule);
  }
}
