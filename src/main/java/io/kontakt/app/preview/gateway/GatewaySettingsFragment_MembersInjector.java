/*
 * Fills the three @Inject fields of GatewaySettingsFragment from the providers it holds. create
 * and the constructor only store the providers. Each injectMembers call then asks every provider
 * for a value and assigns it directly to the fragment's package-visible fields. Because of that,
 * the fragment passed in must be non-null, and injection must run before any of those fields are
 * read.
 */
package io.kontakt.app.preview.gateway;

import dagger.MembersInjector;

import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

public final class GatewaySettingsFragment_MembersInjector implements MembersInjector<GatewaySettingsFragment> {
  private final Provider<AppController> appControllerProvider;
  private final Provider<GatewaySettingsPresenter> presenterProvider;
  private final Provider<PermissionChecker> permissionCheckerProvider;

  public GatewaySettingsFragment_MembersInjector(Provider<AppController> appControllerProvider, Provider<GatewaySettingsPresenter> presenterProvider, Provider<PermissionChecker> permissionCheckerProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider
    // surfaces later as a NullPointerException inside injectMembers.
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
  }

  public static MembersInjector<GatewaySettingsFragment> create(Provider<AppController> appControllerProvider, Provider<GatewaySettingsPresenter> presenterProvider, Provider<PermissionChecker> permissionCheckerProvider) {  
      return new GatewaySettingsFragment_MembersInjector(appControllerProvider, presenterProvider, permissionCheckerProvider);
  }

  @Override
  public void injectMembers(GatewaySettingsFragment instance) {  
    if (instance == null) {
      // A null fragment fails immediately instead of failing at the first field assignment.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
    instance.presenter = presenterProvider.get();
    instance.permissionChecker = permissionCheckerProvider.get();
  }
}
