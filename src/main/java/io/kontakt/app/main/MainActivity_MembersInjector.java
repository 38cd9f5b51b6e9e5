package io.kontakt.app.main;

import dagger.MembersInjector;

import android.content.pm.PackageManager;
import com.squareup.otto.Bus;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.sync.SyncHelper;

import javax.inject.Provider;

/** Sets the injected fields of MainActivity from their providers. */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AppController> appControllerProvider;
  private final Provider<SyncHelper> syncHelperProvider;
  private final Provider<Bus> busProvider;
  private final Provider<MenuFragmentFactory> menuFragmentFactoryProvider;
  private final Provider<PackageManager> packageManagerProvider;
  private final Provider<ApplicationSettings> applicationSettingsProvider;
  private final Provider<AppConfiguration> appConfigurationProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<SubscriptionChecker> subscriptionCheckerProvider;

  public MainActivity_MembersInjector(Provider<AppController> appControllerProvider, Provider<SyncHelper> syncHelperProvider, Provider<Bus> busProvider, Provider<MenuFragmentFactory> menuFragmentFactoryProvider, Provider<PackageManager> packageManagerProvider, Provider<ApplicationSettings> applicationSettingsProvider, Provider<AppConfiguration> appConfigurationProvider, Provider<ApiClient> apiClientProvider, Provider<SubscriptionChecker> subscriptionCheckerProvider) {
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert syncHelperProvider != null;
    this.syncHelperProvider = syncHelperProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert menuFragmentFactoryProvider != null;
    this.menuFragmentFactoryProvider = menuFragmentFactoryProvider;
    assert packageManagerProvider != null;
    this.packageManagerProvider = packageManagerProvider;
    assert applicationSettingsProvider != null;
    this.applicationSettingsProvider = applicationSettingsProvider;
    assert appConfigurationProvider != null;
    this.appConfigurationProvider = appConfigurationProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert subscriptionCheckerProvider != null;
    this.subscriptionCheckerProvider = subscriptionCheckerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AppController> appControllerProvider, Provider<SyncHelper> syncHelperProvider, Provider<Bus> busProvider, Provider<MenuFragmentFactory> menuFragmentFactoryProvider, Provider<PackageManager> packageManagerProvider, Provider<ApplicationSettings> applicationSettingsProvider, Provider<AppConfiguration> appConfigurationProvider, Provider<ApiClient> apiClientProvider, Provider<SubscriptionChecker> subscriptionCheckerProvider) {
      return new MainActivity_MembersInjector(appControllerProvider, syncHelperProvider, busProvider, menuFragmentFactoryProvider, packageManagerProvider, applicationSettingsProvider, appConfigurationProvider, apiClientProvider, subscriptionCheckerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
    instance.syncHelper = syncHelperProvider.get();
    instance.bus = busProvider.get();
    instance.menuFragmentFactory = menuFragmentFactoryProvider.get();
    instance.packageManager = packageManagerProvider.get();
    instance.applicationSettings = applicationSettingsProvider.get();
    instance.appConfiguration = appConfigurationProvider.get();
    instance.apiClient = apiClientProvider.get();
    instance.subscriptionChecker = subscriptionCheckerProvider.get();
  }
}
