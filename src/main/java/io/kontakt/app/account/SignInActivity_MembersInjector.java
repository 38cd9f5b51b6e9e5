package io.kontakt.app.account;

import dagger.MembersInjector;

import android.content.res.Resources;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Bus;

import io.kontakt.app.account.authenticator.Authenticator;
import io.kontakt.app.account.model.FacebookLoginScope;
import io.kontakt.app.account.model.FacebookUserProfileDataScope;
import io.kontakt.app.account.model.GooglePlusLoginScope;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.configuration.AppConfiguration;

import javax.inject.Provider;

/** Sets the injected fields of SignInActivity from their providers. */
public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<GoogleApiClient> googleApiClientProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<FacebookLoginScope> facebookLoginScopeProvider;
  private final Provider<GooglePlusLoginScope> googlePlusLoginScopeProvider;
  private final Provider<FacebookUserProfileDataScope> facebookUserProfileDataScopeProvider;
  private final Provider<PermissionChecker> permissionCheckerProvider;
  private final Provider<Authenticator> authenticatorProvider;
  private final Provider<Bus> busProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<AppConfiguration> appConfigurationProvider;

  public SignInActivity_MembersInjector(Provider<GoogleApiClient> googleApiClientProvider, Provider<LoginManager> loginManagerProvider, Provider<FacebookLoginScope> facebookLoginScopeProvider, Provider<GooglePlusLoginScope> googlePlusLoginScopeProvider, Provider<FacebookUserProfileDataScope> facebookUserProfileDataScopeProvider, Provider<PermissionChecker> permissionCheckerProvider, Provider<Authenticator> authenticatorProvider, Provider<Bus> busProvider, Provider<Resources> resourcesProvider, Provider<AppConfiguration> appConfigurationProvider) {
    assert googleApiClientProvider != null;
    this.googleApiClientProvider = googleApiClientProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert facebookLoginScopeProvider != null;
    this.facebookLoginScopeProvider = facebookLoginScopeProvider;
    assert googlePlusLoginScopeProvider != null;
    this.googlePlusLoginScopeProvider = googlePlusLoginScopeProvider;
    assert facebookUserProfileDataScopeProvider != null;
    this.facebookUserProfileDataScopeProvider = facebookUserProfileDataScopeProvider;
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert appConfigurationProvider != null;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  public static MembersInjector<SignInActivity> create(Provider<GoogleApiClient> googleApiClientProvider, Provider<LoginManager> loginManagerProvider, Provider<FacebookLoginScope> facebookLoginScopeProvider, Provider<GooglePlusLoginScope> googlePlusLoginScopeProvider, Provider<FacebookUserProfileDataScope> facebookUserProfileDataScopeProvider, Provider<PermissionChecker> permissionCheckerProvider, Provider<Authenticator> authenticatorProvider, Provider<Bus> busProvider, Provider<Resources> resourcesProvider, Provider<AppConfiguration> appConfigurationProvider) {
      return new SignInActivity_MembersInjector(googleApiClientProvider, loginManagerProvider, facebookLoginScopeProvider, googlePlusLoginScopeProvider, facebookUserProfileDataScopeProvider, permissionCheckerProvider, authenticatorProvider, busProvider, resourcesProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.googleApiClient = googleApiClientProvider.get();
    instance.loginManager = loginManagerProvider.get();
    instance.facebookLoginScope = facebookLoginScopeProvider.get();
    instance.googlePlusLoginScope = googlePlusLoginScopeProvider.get();
    instance.facebookUserProfileDataScope = facebookUserProfileDataScopeProvider.get();
    instance.permissionChecker = permissionCheckerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    instance.bus = busProvider.get();
    instance.resources = resourcesProvider.get();
    instance.appConfiguration = appConfigurationProvider.get();
  }
}
