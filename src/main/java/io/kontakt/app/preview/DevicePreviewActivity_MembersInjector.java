/*
 * Fills DevicePreviewActivity's two injected fields: the constructor keeps one provider per field,
 * and injectMembers reads both providers on every call and assigns their results to the instance.
 */
package io.kontakt.app.preview;

import dagger.MembersInjector;

import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.AppController;

import javax.inject.Provider;

/** Sets the injected fields of DevicePreviewActivity from their providers. */
public final class DevicePreviewActivity_MembersInjector implements MembersInjector<DevicePreviewActivity> {
  private final Provider<PermissionChecker> permissionCheckerProvider;
  private final Provider<AppController> appControllerProvider;

  /**
   * Null providers are caught by the asserts only when assertions are enabled.
   */
  public DevicePreviewActivity_MembersInjector(Provider<PermissionChecker> permissionCheckerProvider, Provider<AppController> appControllerProvider) {
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
  }

  /**
   * Same as the constructor, typed as MembersInjector.
   */
  public static MembersInjector<DevicePreviewActivity> create(Provider<PermissionChecker> permissionCheckerProvider, Provider<AppController> appControllerProvider) {
      return new DevicePreviewActivity_MembersInjector(permissionCheckerProvider, appControllerProvider);
  }

  @Override
  public void injectMembers(DevicePreviewActivity instance) {
    // A null activity is refused with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.permissionChecker = permissionCheckerProvider.get();
    instance.appController = appControllerProvider.get();
  }
}
