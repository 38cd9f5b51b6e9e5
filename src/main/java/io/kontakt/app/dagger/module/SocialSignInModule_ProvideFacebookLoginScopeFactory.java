/*
 * Gives Dagger a FacebookLoginScope by calling SocialSignInModule.createFacebookLoginScope on each
 * get. Nothing is cached, so each call returns a new scope holding the email permission.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.account.model.FacebookLoginScope;

public final class SocialSignInModule_ProvideFacebookLoginScopeFactory
    implements Factory<FacebookLoginScope> {
  private final SocialSignInModule socialSignInModule;

  public SocialSignInModule_ProvideFacebookLoginScopeFactory(
      SocialSignInModule socialSignInModule) {
    assert socialSignInModule != null;
    this.socialSignInModule = socialSignInModule;
  }

  @Override
  public FacebookLoginScope get() {
    // A null result from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        socialSignInModule.createFacebookLoginScope(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookLoginScope> create(SocialSignInModule socialSignInModule) {
    return new SocialSignInModule_ProvideFacebookLoginScopeFactory(socialSignInModule);
  }
}
