/*
 * Gives Dagger the Facebook LoginManager through SocialSignInModule.createLoginManager.
 */
package io.kontakt.app.dagger.module;

import com.facebook.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocialSignInModule_ProvideLoginManagerFactory
    implements Factory<LoginManager> {
  private final SocialSignInModule socialSignInModule;

  public SocialSignInModule_ProvideLoginManagerFactory(SocialSignInModule socialSignInModule) {
    assert socialSignInModule != null;
    this.socialSignInModule = socialSignInModule;
  }

  @Override
  public LoginManager get() {
    // The module returns LoginManager.getInstance(), so repeated get calls return the same
    // SDK-wide object even though this class caches nothing.
    return Preconditions.checkNotNull(
        socialSignInModule.createLoginManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginManager> create(SocialSignInModule socialSignInModule) {
    return new SocialSignInModule_ProvideLoginManagerFactory(socialSignInModule);
  }
}
