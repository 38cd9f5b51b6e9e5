/*
 * Fills the fragment's four @Inject fields from dagger Providers. create builds the injector from
 * one provider per field, and injectMembers copies a value from each provider into the matching
 * field. The fragment reaches this through KontaktInjector.getComponent().inject(this) in
 * onCreate, so the fields are set before the rest of onCreate runs.
 */
package io.kontakt.app.bulk.view.ui;

import dagger.MembersInjector;

import io.kontakt.app.bulk.presenter.BulkConfigurationPresenter;
import io.kontakt.app.common.LocationServicesHelper;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.saas.SubscriptionChecker;

import javax.inject.Provider;

public final class BulkConfigurationFragment_MembersInjector
    implements MembersInjector<BulkConfigurationFragment> {
  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<BulkConfigurationPresenter> presenterProvider;

  private final Provider<LocationServicesHelper> locationServicesHelperProvider;

  private final Provider<SubscriptionChecker> subscriptionCheckerProvider;

  public BulkConfigurationFragment_MembersInjector(
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<BulkConfigurationPresenter> presenterProvider,
      Provider<LocationServicesHelper> locationServicesHelperProvider,
      Provider<SubscriptionChecker> subscriptionCheckerProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later inside injectMembers.
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert locationServicesHelperProvider != null;
    this.locationServicesHelperProvider = locationServicesHelperProvider;
    assert subscriptionCheckerProvider != null;
    this.subscriptionCheckerProvider = subscriptionCheckerProvider;
  }

  public static MembersInjector<BulkConfigurationFragment> create(
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<BulkConfigurationPresenter> presenterProvider,
      Provider<LocationServicesHelper> locationServicesHelperProvider,
      Provider<SubscriptionChecker> subscriptionCheckerProvider) {
    return new BulkConfigurationFragment_MembersInjector(
        permissionCheckerProvider,
        presenterProvider,
        locationServicesHelperProvider,
        subscriptionCheckerProvider);
  }

  @Override
  public void injectMembers(BulkConfigurationFragment instance) {
    // A null instance fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the fragment gets a shared or a new object
    // depends on that provider's scope.
    instance.permissionChecker = permissionCheckerProvider.get();
    instance.presenter = presenterProvider.get();
    instance.locationServicesHelper = locationServicesHelperProvider.get();
    instance.subscriptionChecker = subscriptionCheckerProvider.get();
  }
}
