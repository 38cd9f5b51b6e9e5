/*
 * Gives Dagger a FacebookUserProfileDataScope by calling
 * SocialSignInModule.createFacebookUserProfileDataScope on each get.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.account.model.FacebookUserProfileDataScope;

public final class SocialSignInModule_ProvideFacebookUserProfileDataScopeFactory
    implements Factory<FacebookUserProfileDataScope> {
  private final SocialSignInModule socialSignInModule;

  public SocialSignInModule_ProvideFacebookUserProfileDataScopeFactory(
      SocialSignInModule socialSignInModule) {
    assert socialSignInModule != null;
    this.socialSignInModule = socialSignInModule;
  }

  @Override
  public FacebookUserProfileDataScope get() {
    // This class holds no instance of its own, so each get builds a new field list. A null result
    // from the module throws a NullPointerException.
    return Preconditions.checkNotNull(
        socialSignInModule.createFacebookUserProfileDataScope(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookUserProfileDataScope> create(
      SocialSignInModule socialSignInModule) {
    return new SocialSignInModule_ProvideFacebookUserProfileDataScopeFactory(socialSignInModule);
  }
}
