/*
 * Wires the app's object graph: a Builder collects one module object per area, the constructor
 * turns the modules' provide methods into Provider objects and per-type MembersInjectors, and the
 * public inject and get methods hand them to activities, fragments, services, views and helpers.
 * Providers wrapped in DoubleCheck compute their value on the first get() and return that same
 * object afterwards, so every consumer of such a provider shares one instance for the life of this
 * component. Providers left unwrapped call the module method again on every get(). Each factory
 * captures the provider objects it is given at creation time, so a provider must be assigned
 * before any factory that uses it is created; this fixes the statement order in initialize and
 * running initialize before initialize2. No provided value is created until an inject or get call
 * asks for it.
 */
package io.kontakt.app.dagger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.kontakt.app.App;
import io.kontakt.app.App_MembersInjector;
import io.kontakt.app.account.SignInActivity;
import io.kontakt.app.account.SignInActivity_MembersInjector;
import io.kontakt.app.account.SignUpActivity;
import io.kontakt.app.account.SignUpActivity_MembersInjector;
import io.kontakt.app.account.authenticator.Authenticator;
import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.account.authenticator.AuthenticatorImpl_MembersInjector;
import io.kontakt.app.account.http.LoginApiClient;
import io.kontakt.app.account.http.LoginApiClientImpl;
import io.kontakt.app.account.http.LoginApiClientImpl_MembersInjector;
import io.kontakt.app.account.model.FacebookLoginScope;
import io.kontakt.app.account.model.FacebookUserProfileDataScope;
import io.kontakt.app.account.model.GooglePlusLoginScope;
import io.kontakt.app.account.service.AccountAuthenticator;
import io.kontakt.app.account.service.AccountAuthenticator_MembersInjector;
import io.kontakt.app.account.service.AccountRemovalImpl;
import io.kontakt.app.account.service.AccountRemovalImpl_MembersInjector;
import io.kontakt.app.account.service.AccountRemovalService;
import io.kontakt.app.account.service.AccountRemovalService_MembersInjector;
import io.kontakt.app.account.service.GcmService;
import io.kontakt.app.account.service.GcmService_MembersInjector;
import io.kontakt.app.account.service.LoginContext;
import io.kontakt.app.account.service.LoginContext_MembersInjector;
import io.kontakt.app.account.service.LoginService;
import io.kontakt.app.account.service.LoginService_MembersInjector;
import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScanner;
import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScannerImpl;
import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScannerImpl_MembersInjector;
import io.kontakt.app.bulk.domain.bluetooth.Updater;
import io.kontakt.app.bulk.domain.bluetooth.Updater_MembersInjector;
import io.kontakt.app.bulk.domain.queue.QueueQualifier;
import io.kontakt.app.bulk.presenter.BulkConfigurationPresenter;
import io.kontakt.app.bulk.presenter.BulkConfigurationPresenter_MembersInjector;
import io.kontakt.app.bulk.view.ui.BulkConfigurationFragment;
import io.kontakt.app.bulk.view.ui.BulkConfigurationFragment_MembersInjector;
import io.kontakt.app.common.LocationServicesHelper;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.ble.ProximityManagerFactory;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.controller.Crypto;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.http.ApiClientImpl;
import io.kontakt.app.common.http.ApiClientImpl_MembersInjector;
import io.kontakt.app.common.ui.SwipeColorScheme;
import io.kontakt.app.common.ui.dialogs.ScanSettingsDialogFragment;
import io.kontakt.app.common.ui.dialogs.ScanSettingsDialogFragment_MembersInjector;
import io.kontakt.app.common.ui.views.pager.KontaktDeviceViewPager;
import io.kontakt.app.common.ui.views.pager.KontaktDeviceViewPager_MembersInjector;
import io.kontakt.app.common.ui.views.swipe.KontaktSwipeRefreshLayout;
import io.kontakt.app.common.ui.views.swipe.KontaktSwipeRefreshLayout_MembersInjector;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.configuration.accounts.AccountsLoader;
import io.kontakt.app.configuration.ui.ConfigurationActivity;
import io.kontakt.app.configuration.ui.ConfigurationActivity_MembersInjector;
import io.kontakt.app.dagger.module.AndroidComponentsModule;
import io.kontakt.app.dagger.module.AndroidComponentsModule_ProvideApplicationContextFactory;
import io.kontakt.app.dagger.module.AndroidComponentsModule_ProvideApplicationFactory;
import io.kontakt.app.dagger.module.AndroidComponentsModule_ProvidePackageManagerFactory;
import io.kontakt.app.dagger.module.AndroidComponentsModule_ProvideResourcesFactory;
import io.kontakt.app.dagger.module.ApiModule;
import io.kontakt.app.dagger.module.ApiModule_ProvideApiClientFactory;
import io.kontakt.app.dagger.module.ApiModule_ProvideGsonFactory;
import io.kontakt.app.dagger.module.ApiModule_ProvideLoginApiClientFactory;
import io.kontakt.app.dagger.module.ApiModule_ProvideOkHttpClientFactory;
import io.kontakt.app.dagger.module.ApiModule_ProvideOrderApiFactory;
import io.kontakt.app.dagger.module.ApiModule_ProvideRetrofitFactory;
import io.kontakt.app.dagger.module.AppModule;
import io.kontakt.app.dagger.module.AppModule_ProvideAppControllerFactory;
import io.kontakt.app.dagger.module.AppModule_ProvideApplicationSettingsFactory;
import io.kontakt.app.dagger.module.AppModule_ProvideAuthenticatorFactory;
import io.kontakt.app.dagger.module.AppModule_ProvideGcmControllerFactory;
import io.kontakt.app.dagger.module.AppModule_ProvideSyncHelperFactory;
import io.kontakt.app.dagger.module.BleModule;
import io.kontakt.app.dagger.module.BleModule_ProvideProximityManagerFactoryFactory;
import io.kontakt.app.dagger.module.BulkModule;
import io.kontakt.app.dagger.module.BulkModule_ProvideBulkBeaconQualifierFactory;
import io.kontakt.app.dagger.module.BulkModule_ProvideBulkConfigurationPresenterFactory;
import io.kontakt.app.dagger.module.BulkModule_ProvideBulkProximityScannerFactory;
import io.kontakt.app.dagger.module.ConfigurationModule;
import io.kontakt.app.dagger.module.ConfigurationModule_ProvideAccountsLoaderFactory;
import io.kontakt.app.dagger.module.ConfigurationModule_ProvideAppConfigurationFactory;
import io.kontakt.app.dagger.module.DatabaseModule;
import io.kontakt.app.dagger.module.DatabaseModule_ProvideConfigRepositoryFactory;
import io.kontakt.app.dagger.module.DatabaseModule_ProvideDataProviderFactory;
import io.kontakt.app.dagger.module.DatabaseModule_ProvideDatabaseManagerFactory;
import io.kontakt.app.dagger.module.DatabaseModule_ProvideDatabaseSqlParserFactory;
import io.kontakt.app.dagger.module.DatabaseModule_ProvideDeviceRepositoryFactory;
import io.kontakt.app.dagger.module.DatabaseModule_ProvideFirmwareRepositoryFactory;
import io.kontakt.app.dagger.module.DatabaseModule_ProvideSurveyManagerFactory;
import io.kontakt.app.dagger.module.DetailsModule;
import io.kontakt.app.dagger.module.DetailsModule_ProvideConfigCreatorFactory;
import io.kontakt.app.dagger.module.DetailsModule_ProvideConfigEncrypterFactory;
import io.kontakt.app.dagger.module.DetailsModule_ProvideDeviceDetailsScannerFactory;
import io.kontakt.app.dagger.module.DetailsModule_ProvideGatewayConfigCreatorFactory;
import io.kontakt.app.dagger.module.DetailsModule_ProvidesGatewayConnectionFactory;
import io.kontakt.app.dagger.module.DetailsModule_ProvidesTagsPresenterFactory;
import io.kontakt.app.dagger.module.DeviceModule;
import io.kontakt.app.dagger.module.DeviceModule_ProvideBeaconSettingsPresenterFactory;
import io.kontakt.app.dagger.module.DeviceModule_ProvideDeviceOverviewPresenterFactory;
import io.kontakt.app.dagger.module.DeviceModule_ProvideDeviceReadingsScannerFactory;
import io.kontakt.app.dagger.module.DeviceModule_ProvideGatewaySettingsPresenterFactory;
import io.kontakt.app.dagger.module.EventBusModule;
import io.kontakt.app.dagger.module.EventBusModule_ProvideBusFactory;
import io.kontakt.app.dagger.module.FirmwareModule;
import io.kontakt.app.dagger.module.FirmwareModule_ProvideFirmwareCheckerFactory;
import io.kontakt.app.dagger.module.FirmwareModule_ProvideFirmwareFileManagerFactory;
import io.kontakt.app.dagger.module.LogModule;
import io.kontakt.app.dagger.module.LogModule_ProvideLogLimiterFactory;
import io.kontakt.app.dagger.module.SaasModule;
import io.kontakt.app.dagger.module.SaasModule_ProvideSubscriptionCheckerFactory;
import io.kontakt.app.dagger.module.SocialSignInModule;
import io.kontakt.app.dagger.module.SocialSignInModule_ProvideFacebookLoginScopeFactory;
import io.kontakt.app.dagger.module.SocialSignInModule_ProvideFacebookUserProfileDataScopeFactory;
import io.kontakt.app.dagger.module.SocialSignInModule_ProvideGoogleApiClientFactory;
import io.kontakt.app.dagger.module.SocialSignInModule_ProvideGooglePlusLoginScopeFactory;
import io.kontakt.app.dagger.module.SocialSignInModule_ProvideLoginManagerFactory;
import io.kontakt.app.dagger.module.UIModule;
import io.kontakt.app.dagger.module.UIModule_ProvideColorSchemeFactory;
import io.kontakt.app.dagger.module.UIModule_ProvideDrawerFragmentFactoryFactory;
import io.kontakt.app.dagger.module.UtilsModule;
import io.kontakt.app.dagger.module.UtilsModule_ProvideCryptoFactory;
import io.kontakt.app.dagger.module.UtilsModule_ProvideLocationServicesHelperFactory;
import io.kontakt.app.dagger.module.UtilsModule_ProvidePermissionCheckerFactory;
import io.kontakt.app.database.DatabaseHelper;
import io.kontakt.app.database.DatabaseHelper_MembersInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.DatabaseSqlParser;
import io.kontakt.app.database.repository.ConfigRepository;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.database.repository.DeviceRepository;
import io.kontakt.app.database.repository.FirmwareRepository;
import io.kontakt.app.database.survey.SurveyManager;
import io.kontakt.app.database.survey.SurveyManager_MembersInjector;
import io.kontakt.app.devices.adapter.api.ApiDevicesAdapter;
import io.kontakt.app.devices.adapter.api.ApiDevicesAdapter_MembersInjector;
import io.kontakt.app.devices.adapter.nearby.NearbyDevicesAdapter;
import io.kontakt.app.devices.adapter.nearby.NearbyDevicesAdapter_MembersInjector;
import io.kontakt.app.devices.fragment.ApiDevicesListFragment;
import io.kontakt.app.devices.fragment.ApiDevicesListFragment_MembersInjector;
import io.kontakt.app.devices.fragment.DevicesFragment;
import io.kontakt.app.devices.fragment.DevicesFragment_MembersInjector;
import io.kontakt.app.devices.fragment.NearbyDevicesFragment;
import io.kontakt.app.devices.fragment.NearbyDevicesFragment_MembersInjector;
import io.kontakt.app.devices.service.DevicesLocationUpdateService;
import io.kontakt.app.devices.service.DevicesLocationUpdateService_MembersInjector;
import io.kontakt.app.gcm.GcmController;
import io.kontakt.app.gcm.GcmTokenRefreshService;
import io.kontakt.app.gcm.GcmTokenRefreshService_MembersInjector;
import io.kontakt.app.gcm.KontaktGcmListenerService;
import io.kontakt.app.gcm.KontaktGcmListenerService_MembersInjector;
import io.kontakt.app.logviewer.domain.LogLimiter;
import io.kontakt.app.logviewer.ui.LogFragment;
import io.kontakt.app.logviewer.ui.LogFragment_MembersInjector;
import io.kontakt.app.logviewer.ui.LogSettingsDialog;
import io.kontakt.app.logviewer.ui.LogSettingsDialog_MembersInjector;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.main.MainActivity_MembersInjector;
import io.kontakt.app.main.MenuFragmentFactory;
import io.kontakt.app.nfc.NfcReceiverActivity;
import io.kontakt.app.nfc.NfcReceiverActivity_MembersInjector;
import io.kontakt.app.order.OrderActivity;
import io.kontakt.app.order.OrderActivity_MembersInjector;
import io.kontakt.app.order.OrderPresenter;
import io.kontakt.app.order.OrderPresenter_Factory;
import io.kontakt.app.order.data.OrderApi;
import io.kontakt.app.preview.DevicePreviewActivity;
import io.kontakt.app.preview.DevicePreviewActivity_MembersInjector;
import io.kontakt.app.preview.beacon.BeaconSettingsFragment;
import io.kontakt.app.preview.beacon.BeaconSettingsFragment_MembersInjector;
import io.kontakt.app.preview.beacon.BeaconSettingsPresenter;
import io.kontakt.app.preview.beacon.rssi_calibration.RssiActivity;
import io.kontakt.app.preview.beacon.tags.TagsActivity;
import io.kontakt.app.preview.beacon.tags.TagsActivity_MembersInjector;
import io.kontakt.app.preview.beacon.tags.TagsPresenter;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScanner;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScannerImpl;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScannerImpl_MembersInjector;
import io.kontakt.app.preview.domain.config.ConfigCreator;
import io.kontakt.app.preview.domain.config.ConfigEncrypter;
import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;
import io.kontakt.app.preview.domain.firmware.FirmwareManagerImpl;
import io.kontakt.app.preview.domain.firmware.FirmwareManagerImpl_MembersInjector;
import io.kontakt.app.preview.gateway.GatewaySettingsFragment;
import io.kontakt.app.preview.gateway.GatewaySettingsFragment_MembersInjector;
import io.kontakt.app.preview.gateway.GatewaySettingsPresenter;
import io.kontakt.app.preview.gateway.connection.GatewayConfigCreator;
import io.kontakt.app.preview.gateway.connection.GatewayConnection;
import io.kontakt.app.preview.readings.ReadingsFragment;
import io.kontakt.app.preview.readings.ReadingsFragment_MembersInjector;
import io.kontakt.app.preview.readings.ReadingsPresenter;
import io.kontakt.app.preview.readings.scanner.DeviceReadingsScanner;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.sync.SyncAdapter;
import io.kontakt.app.sync.SyncAdapter_MembersInjector;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.manager.FirmwareSyncManager;
import io.kontakt.app.sync.manager.FirmwareSyncManager_MembersInjector;
import io.kontakt.app.sync.manager.resource.ResourceSyncManager;
import io.kontakt.app.sync.manager.resource.ResourceSyncManager_MembersInjector;
import io.kontakt.app.sync.performer.ConditionalSyncPerformer;
import io.kontakt.app.sync.performer.ConditionalSyncPerformer_MembersInjector;
import io.kontakt.app.sync.performer.FirstTimeSyncPerformer;
import io.kontakt.app.sync.performer.FirstTimeSyncPerformer_MembersInjector;
import io.kontakt.app.welcome.WelcomeActivity;
import io.kontakt.app.welcome.WelcomeActivity_MembersInjector;
import io.kontakt.app.zendesk.ZendeskActivity;
import io.kontakt.app.zendesk.ZendeskActivity_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Scoped singletons live in this object's DoubleCheck fields, so two components built from
 * separate builders would each hold their own AppController, Bus, settings and so on. Callers that
 * need shared state must keep using the same component.
 */
public final class DaggerKontaktMainComponent implements KontaktMainComponent {
  /**
   * Not wrapped in DoubleCheck, so each get() asks UtilsModule for a Crypto again. Its only
   * consumer here is the AppController factory, which is scoped and so reads it once.
   */
  private Provider<Crypto> provideCryptoProvider;

  /**
   * Scoped and built with no inputs. The same ApiClient goes to App, MainActivity, the GCM
   * service, LoginContext, the sync managers, the tags presenter, the config creator and
   * encrypter, the gateway connection, the readings scanner and getApiClient().
   */
  private Provider<ApiClient> provideApiClientProvider;

  /**
   * Unscoped, so each SyncAdapter injection gets a limiter freshly built by LogModule from the
   * DatabaseManager provider.
   */
  private Provider<LogLimiter> provideLogLimiterProvider;

  /**
   * Scoped, and the most widely shared object in the graph; it is built from the application
   * context, a Crypto and the shared Gson.
   */
  private Provider<AppController> provideAppControllerProvider;

  /**
   * Each MembersInjector field fills the injected members of an object that something else
   * constructed. It keeps the providers it was created with and calls get() on them during
   * injectMembers, so scoped dependencies arrive as shared objects and unscoped ones as newly made
   * ones.
   */
  private MembersInjector<SyncAdapter> syncAdapterMembersInjector;

  private Provider<AppConfiguration> provideAppConfigurationProvider;

  /**
   * Scoped, so activities, services and getBus() all see the same Otto Bus, and events posted by
   * one reach subscribers registered by another.
   */
  private Provider<Bus> provideBusProvider;

  private Provider<Resources> provideResourcesProvider;

  private MembersInjector<ZendeskActivity> zendeskActivityMembersInjector;

  private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

  private MembersInjector<AccountAuthenticator> accountAuthenticatorMembersInjector;

  /**
   * Scoped; it is built once from the three scoped repositories, so the device, config and
   * firmware repositories it wraps are the same objects for as long as the component lives.
   */
  private Provider<DataProvider> provideDataProvider;

  /**
   * Unscoped. Each get(), whether from getDatabaseManager(), an injection or another factory,
   * calls DatabaseModule again; whether that returns one shared manager depends on the module.
   */
  private Provider<DatabaseManager> provideDatabaseManagerProvider;

  private MembersInjector<DevicesLocationUpdateService>
      devicesLocationUpdateServiceMembersInjector;

  private MembersInjector<LogFragment> logFragmentMembersInjector;

  private MembersInjector<LogSettingsDialog> logSettingsDialogMembersInjector;

  /**
   * Scoped and taken from AndroidComponentsModule, the only module build() insists on. Most other
   * factories here depend on it.
   */
  private Provider<Context> provideApplicationContextProvider;

  private MembersInjector<FirstTimeSyncPerformer> firstTimeSyncPerformerMembersInjector;

  private Provider<ConfigCreator> provideConfigCreatorProvider;

  private MembersInjector<ResourceSyncManager> resourceSyncManagerMembersInjector;

  private MembersInjector<ConditionalSyncPerformer> conditionalSyncPerformerMembersInjector;

  /**
   * Unscoped, so the firmware sync manager, FirmwareManagerImpl, the beacon settings presenter and
   * getFirmwareFileManager() each trigger their own FirmwareModule call.
   */
  private Provider<FirmwareFileManager> provideFirmwareFileManagerProvider;

  private MembersInjector<FirmwareSyncManager> firmwareSyncManagerMembersInjector;

  private MembersInjector<NfcReceiverActivity> nfcReceiverActivityMembersInjector;

  private MembersInjector<DeviceDetailsScannerImpl> deviceDetailsScannerImplMembersInjector;

  /**
   * Scoped; its only reader in this class is getProximityManagerFactory().
   */
  private Provider<ProximityManagerFactory> provideProximityManagerFactoryProvider;

  private MembersInjector<FirmwareManagerImpl> firmwareManagerImplMembersInjector;

  private MembersInjector<KontaktDeviceViewPager> kontaktDeviceViewPagerMembersInjector;

  private MembersInjector<DevicePreviewActivity> devicePreviewActivityMembersInjector;

  /**
   * Unscoped, so every BeaconSettingsFragment injection runs DeviceModule again and gets its own
   * presenter.
   */
  private Provider<BeaconSettingsPresenter> provideBeaconSettingsPresenterProvider;

  private MembersInjector<BeaconSettingsFragment> beaconSettingsFragmentMembersInjector;

  private Provider<GatewaySettingsPresenter> provideGatewaySettingsPresenterProvider;

  private MembersInjector<GatewaySettingsFragment> gatewaySettingsFragmentMembersInjector;

  /**
   * Despite the field name, it yields a ReadingsPresenter, built by DeviceModule from the readings
   * scanner, DataProvider and ApiClient.
   */
  private Provider<ReadingsPresenter> provideDeviceOverviewPresenterProvider;

  private MembersInjector<ReadingsFragment> readingsFragmentMembersInjector;

  private MembersInjector<GcmService> gcmServiceMembersInjector;

  private MembersInjector<GcmTokenRefreshService> gcmTokenRefreshServiceMembersInjector;

  private MembersInjector<KontaktGcmListenerService> kontaktGcmListenerServiceMembersInjector;

  private MembersInjector<LoginContext> loginContextMembersInjector;

  private Provider<TagsPresenter> providesTagsPresenterProvider;

  private MembersInjector<TagsActivity> tagsActivityMembersInjector;

  private MembersInjector<AccountRemovalService> accountRemovalServiceMembersInjector;

  private MembersInjector<ApiDevicesListFragment> apiDevicesListFragmentMembersInjector;

  private MembersInjector<AccountRemovalImpl> accountRemovalImplMembersInjector;

  private MembersInjector<ScanSettingsDialogFragment> scanSettingsDialogFragmentMembersInjector;

  private MembersInjector<NearbyDevicesAdapter> nearbyDevicesAdapterMembersInjector;

  /**
   * Scoped and built from the context, so every KontaktSwipeRefreshLayout shares one
   * SwipeColorScheme.
   */
  private Provider<SwipeColorScheme> provideColorSchemeProvider;

  private MembersInjector<KontaktSwipeRefreshLayout> kontaktSwipeRefreshLayoutMembersInjector;

  private MembersInjector<SurveyManager> surveyManagerMembersInjector;

  private MembersInjector<AuthenticatorImpl> authenticatorImplMembersInjector;

  private MembersInjector<App> appMembersInjector;

  private MembersInjector<ApiClientImpl> apiClientImplMembersInjector;

  private MembersInjector<LoginApiClientImpl> loginApiClientImplMembersInjector;

  private MembersInjector<BulkConfigurationFragment> bulkConfigurationFragmentMembersInjector;

  private MembersInjector<BulkProximityScannerImpl> bulkProximityScannerImplMembersInjector;

  private MembersInjector<BulkConfigurationPresenter> bulkConfigurationPresenterMembersInjector;

  private MembersInjector<Updater> updaterMembersInjector;

  /**
   * Scoped; MainActivity, the device list fragments, the sync performers, ResourceSyncManager,
   * AccountRemovalService and getSyncHelper() share it.
   */
  private Provider<SyncHelper> provideSyncHelperProvider;

  private Provider<MenuFragmentFactory> provideDrawerFragmentFactoryProvider;

  /**
   * Scoped; only MainActivity's injector reads it.
   */
  private Provider<PackageManager> providePackageManagerProvider;

  private Provider<Authenticator> provideAuthenticatorProvider;

  /**
   * Scoped and built from the context, an OkHttpClient, the AppController and the
   * AppConfiguration. MainActivity, the bulk fragment, account removal, ResourceSyncManager and
   * getSubscriptionChecker() all share it.
   */
  private Provider<SubscriptionChecker> provideSubscriptionCheckerProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<DevicesFragment> devicesFragmentMembersInjector;

  /**
   * Unscoped, so each screen that asks gets a PermissionChecker made for it by UtilsModule.
   */
  private Provider<PermissionChecker> providePermissionCheckerProvider;

  private Provider<LocationServicesHelper> provideLocationServicesHelperProvider;

  private MembersInjector<NearbyDevicesFragment> nearbyDevicesFragmentMembersInjector;

  private Provider<AccountsLoader> provideAccountsLoaderProvider;

  private MembersInjector<ConfigurationActivity> configurationActivityMembersInjector;

  /**
   * The Facebook LoginManager and the two login scope values are unscoped, while
   * FacebookUserProfileDataScope is scoped; SignInActivity and LoginService therefore share one
   * profile data scope.
   */
  private Provider<LoginManager> provideLoginManagerProvider;

  private Provider<FacebookLoginScope> provideFacebookLoginScopeProvider;

  private Provider<GooglePlusLoginScope> provideGooglePlusLoginScopeProvider;

  /**
   * Scoped, so SignInActivity and AccountRemovalService get the same GoogleApiClient.
   */
  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<FacebookUserProfileDataScope> provideFacebookUserProfileDataScopeProvider;

  private MembersInjector<SignInActivity> signInActivityMembersInjector;

  private MembersInjector<SignUpActivity> signUpActivityMembersInjector;

  private MembersInjector<OrderActivity> orderActivityMembersInjector;

  private MembersInjector<LoginService> loginServiceMembersInjector;

  /**
   * Scoped; the same Gson feeds AppController, ApplicationSettings, Retrofit, LoginService, the
   * location update service and getGson().
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<ApplicationSettings> provideApplicationSettingsProvider;

  /**
   * Unscoped. Each consumer (SubscriptionChecker, Retrofit, the location update service and
   * LoginApiClientImpl) obtains its client through its own ApiModule call.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<DeviceRepository> provideDeviceRepositoryProvider;

  private Provider<ConfigRepository> provideConfigRepositoryProvider;

  private Provider<FirmwareRepository> provideFirmwareRepositoryProvider;

  private Provider<SurveyManager> provideSurveyManagerProvider;

  private Provider<DatabaseSqlParser> provideDatabaseSqlParserProvider;

  private MembersInjector<DatabaseHelper> databaseHelperMembersInjector;

  private Provider<FirmwareManager> provideFirmwareCheckerProvider;

  private MembersInjector<ApiDevicesAdapter> apiDevicesAdapterMembersInjector;

  /**
   * Unscoped, but its two consumers, AccountsLoader and OrderApi, are scoped, so each of them
   * causes Retrofit to be built once.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<OrderApi> provideOrderApiProvider;

  /**
   * Scoped and built through OrderPresenter's own factory rather than a module, so every
   * OrderActivity injected by this component gets the same presenter.
   */
  private Provider<OrderPresenter> orderPresenterProvider;

  private Provider<GcmController> provideGcmControllerProvider;

  private Provider<LoginApiClient> provideLoginApiClientProvider;

  /**
   * Scoped; it is given only to the ApiClientImpl injector.
   */
  private Provider<App> provideApplicationProvider;

  /**
   * Unscoped; each BulkConfigurationFragment injection gets a new presenter from BulkModule.
   */
  private Provider<BulkConfigurationPresenter> provideBulkConfigurationPresenterProvider;

  private Provider<BulkProximityScanner> provideBulkProximityScannerProvider;

  /**
   * Unscoped; built by BulkModule with no inputs for each BulkConfigurationPresenter injection.
   */
  private Provider<QueueQualifier> provideBulkBeaconQualifierProvider;

  private Provider<ConfigEncrypter> provideConfigEncrypterProvider;

  private Provider<DeviceDetailsScanner> provideDeviceDetailsScannerProvider;

  private Provider<GatewayConnection> provideGatewayConnectionProvider;

  private Provider<GatewayConfigCreator> provideGatewayConfigCreatorProvider;

  private Provider<DeviceReadingsScanner> provideDeviceReadingsScannerProvider;

  /**
   * Holds one module per area. AndroidComponentsModule is the only one a caller can supply;
   * build() fills every other one with a default instance.
   */
  public static final class Builder {
    private AndroidComponentsModule androidComponentsModule;

    private UtilsModule utilsModule;

    private ApiModule apiModule;

    private AppModule appModule;

    private EventBusModule eventBusModule;

    private UIModule uIModule;

    private ConfigurationModule configurationModule;

    private SaasModule saasModule;

    private DatabaseModule databaseModule;

    private LogModule logModule;

    private FirmwareModule firmwareModule;

    private SocialSignInModule socialSignInModule;

    private DetailsModule detailsModule;

    private BulkModule bulkModule;

    private BleModule bleModule;

    private DeviceModule deviceModule;

    /**
     * Private, so newBuilder() is the only way to obtain a builder.
     */
    private Builder() {}

    /**
     * Validates and completes the module set, then constructs the component.
     */
    public KontaktMainComponent build() {
      // No default exists for this module, so calling build() without setAndroidComponentsModule
      // throws here, before any provider is created.
      if (androidComponentsModule == null) {
        throw new IllegalStateException(
            AndroidComponentsModule.class.getCanonicalName() + " must be set");
      }
      // The builder has no setter for this or any later module, so each is a new default instance
      // made by its no-argument constructor.
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (eventBusModule == null) {
        this.eventBusModule = new EventBusModule();
      }
      if (uIModule == null) {
        this.uIModule = new UIModule();
      }
      if (configurationModule == null) {
        this.configurationModule = new ConfigurationModule();
      }
      if (saasModule == null) {
        this.saasModule = new SaasModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (logModule == null) {
        this.logModule = new LogModule();
      }
      if (firmwareModule == null) {
        this.firmwareModule = new FirmwareModule();
      }
      if (socialSignInModule == null) {
        this.socialSignInModule = new SocialSignInModule();
      }
      if (detailsModule == null) {
        this.detailsModule = new DetailsModule();
      }
      if (bulkModule == null) {
        this.bulkModule = new BulkModule();
      }
      if (bleModule == null) {
        this.bleModule = new BleModule();
      }
      if (deviceModule == null) {
        this.deviceModule = new DeviceModule();
      }
      // The component reads the builder's module fields during construction, and its factories
      // keep references to those modules. Calling build() twice on one builder shares the module
      // objects but not the scoped instances.
      return new DaggerKontaktMainComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null. A second call replaces the
     * module set earlier, and returning this allows chaining.
     */
    public Builder setAndroidComponentsModule(AndroidComponentsModule androidComponentsModule) {
      this.androidComponentsModule = Preconditions.checkNotNull(androidComponentsModule);
      return this;
    }
  }

  /**
   * Starts the only construction path: newBuilder(), then setAndroidComponentsModule(...), then
   * build().
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * The assert runs only when assertions are enabled. initialize must run first because
   * initialize2 passes providers that initialize assigns, namely settings, context, ApiClient,
   * DataProvider and PermissionChecker.
   */
  private DaggerKontaktMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Assigns every provider and injector except the readings chain. Statements are ordered so that
   * each provider field is set before the line that passes it to a factory; passing a field that
   * is still null would leave that factory holding null.
   */
  private void initialize(final Builder builder) {

    // First, because most later factories take the application context.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            AndroidComponentsModule_ProvideApplicationContextFactory.create(
                builder.androidComponentsModule));

    // Crypto, like Gson below, must exist before the AppController factory that takes both.
    this.provideCryptoProvider = UtilsModule_ProvideCryptoFactory.create(builder.utilsModule);

    this.provideGsonProvider =
        DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(builder.apiModule));

    // Built from the three providers just above; wrapping it in DoubleCheck makes one
    // AppController per component.
    this.provideAppControllerProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppControllerFactory.create(builder.appModule,
                provideApplicationContextProvider, provideCryptoProvider, provideGsonProvider));

    this.provideApiClientProvider =
        DoubleCheck.provider(ApiModule_ProvideApiClientFactory.create(builder.apiModule));

    // App receives the shared AppController and ApiClient.
    this.appMembersInjector =
        App_MembersInjector.create(provideAppControllerProvider,
            provideApiClientProvider);

    // Depends only on the context.
    this.provideSyncHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideSyncHelperFactory.create(builder.appModule,
                provideApplicationContextProvider));

    this.provideBusProvider =
        DoubleCheck.provider(EventBusModule_ProvideBusFactory.create(builder.eventBusModule));

    // Unscoped, so each MainActivity injection gets a new MenuFragmentFactory from UIModule.
    this.provideDrawerFragmentFactoryProvider =
        UIModule_ProvideDrawerFragmentFactoryFactory.create(builder.uIModule);

    this.providePackageManagerProvider =
        DoubleCheck.provider(
            AndroidComponentsModule_ProvidePackageManagerFactory.create(
                builder.androidComponentsModule));

    // Built from the context and the shared Gson, and scoped, so settings changed through one
    // holder are seen by every other holder and by getApplicationSettings().
    this.provideApplicationSettingsProvider =
        DoubleCheck.provider(
            AppModule_ProvideApplicationSettingsFactory.create(builder.appModule,
                provideApplicationContextProvider, provideGsonProvider));

    // Scoped and built from the context. Retrofit, SubscriptionChecker, the order presenter,
    // sign-in and the API client injectors all read this same configuration.
    this.provideAppConfigurationProvider =
        DoubleCheck.provider(
            ConfigurationModule_ProvideAppConfigurationFactory.create(
                builder.configurationModule, provideApplicationContextProvider));

    // Assigned before SubscriptionChecker and Retrofit, which both take it.
    this.provideOkHttpClientProvider =
        ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule);

    // Must follow OkHttpClient, AppController and AppConfiguration, the providers it captures.
    this.provideSubscriptionCheckerProvider =
        DoubleCheck.provider(
            SaasModule_ProvideSubscriptionCheckerFactory.create(builder.saasModule,
                provideApplicationContextProvider,
                provideOkHttpClientProvider,
                provideAppControllerProvider, provideAppConfigurationProvider));

    // Arguments are positional and follow the parameter list of
    // MainActivity_MembersInjector.create; MainActivity's nine injected members come from these
    // providers.
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(
        provideAppControllerProvider, provideSyncHelperProvider,
        provideBusProvider, provideDrawerFragmentFactoryProvider, providePackageManagerProvider,
        provideApplicationSettingsProvider,
        provideAppConfigurationProvider,
        provideApiClientProvider,
        provideSubscriptionCheckerProvider);

    // The three repositories are each scoped and built from the context, and must be assigned
    // before DataProvider, which takes all three.
    this.provideDeviceRepositoryProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDeviceRepositoryFactory.create(builder.databaseModule,
                provideApplicationContextProvider));

    this.provideConfigRepositoryProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideConfigRepositoryFactory.create(builder.databaseModule,
                provideApplicationContextProvider));

    this.provideFirmwareRepositoryProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideFirmwareRepositoryFactory.create(builder.databaseModule,
                provideApplicationContextProvider));

    // Combines the three repository providers; scoped, so the DataProvider is built once.
    this.provideDataProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDataProviderFactory.create(builder.databaseModule,
                provideDeviceRepositoryProvider, provideConfigRepositoryProvider,
                provideFirmwareRepositoryProvider));

    // Takes no inputs and is used by the location update service, LogLimiter, the nearby devices
    // fragment, the bulk presenter, Updater and the beacon settings presenter.
    this.provideDatabaseManagerProvider =
        DatabaseModule_ProvideDatabaseManagerFactory.create(builder.databaseModule);

    // The location update service receives six dependencies, including its own OkHttpClient and
    // DatabaseManager, both unscoped.
    this.devicesLocationUpdateServiceMembersInjector =
        DevicesLocationUpdateService_MembersInjector.create(
            provideAppConfigurationProvider,
            provideAppControllerProvider,
            provideDataProvider,
            provideOkHttpClientProvider,
            provideGsonProvider,
            provideDatabaseManagerProvider);

    this.zendeskActivityMembersInjector =
        ZendeskActivity_MembersInjector.create(provideAppControllerProvider);

    // Resources are scoped and must precede the welcome, sign-in, sign-up, authenticator, adapter
    // and login API injectors that use them.
    this.provideResourcesProvider =
        DoubleCheck.provider(
            AndroidComponentsModule_ProvideResourcesFactory.create(
                builder.androidComponentsModule));

    this.welcomeActivityMembersInjector =
        WelcomeActivity_MembersInjector.create(provideAppControllerProvider,
            provideResourcesProvider);

    // AccountAuthenticator receives the context and AppController.
    this.accountAuthenticatorMembersInjector =
        AccountAuthenticator_MembersInjector.create(
            provideApplicationContextProvider, provideAppControllerProvider);

    // Must follow the DatabaseManager provider it captures, and precede the SyncAdapter injector
    // that takes it.
    this.provideLogLimiterProvider =
        LogModule_ProvideLogLimiterFactory.create(builder.logModule,
            provideDatabaseManagerProvider);

    this.syncAdapterMembersInjector =
        SyncAdapter_MembersInjector.create(provideAppControllerProvider,
            provideLogLimiterProvider);

    // Unscoped and built from no inputs; a SurveyManager from here and one passed to
    // inject(SurveyManager) are separate paths.
    this.provideSurveyManagerProvider =
        DatabaseModule_ProvideSurveyManagerFactory.create(builder.databaseModule);

    // The SQL parser is unscoped and built from the context; DatabaseHelper and SurveyManager
    // injections each get a new one.
    this.provideDatabaseSqlParserProvider =
        DatabaseModule_ProvideDatabaseSqlParserFactory.create(
            builder.databaseModule,
            provideApplicationContextProvider);

    this.databaseHelperMembersInjector =
        DatabaseHelper_MembersInjector.create(provideSurveyManagerProvider,
            provideDatabaseSqlParserProvider);

    // The field is named for a checker but yields a FirmwareManager, unscoped, from
    // FirmwareModule.
    this.provideFirmwareCheckerProvider =
        FirmwareModule_ProvideFirmwareCheckerFactory.create(builder.firmwareModule);

    this.apiDevicesAdapterMembersInjector =
        ApiDevicesAdapter_MembersInjector.create(provideDataProvider,
            provideFirmwareCheckerProvider);

    // Built from OkHttpClient, Gson and AppConfiguration; it must come before AccountsLoader and
    // OrderApi.
    this.provideRetrofitProvider =
        ApiModule_ProvideRetrofitFactory.create(builder.apiModule,
            provideOkHttpClientProvider,
            provideGsonProvider,
            provideAppConfigurationProvider);

    // Scoped, so ConfigurationActivity instances share one AccountsLoader built over a single
    // Retrofit.
    this.provideAccountsLoaderProvider =
        DoubleCheck.provider(
            ConfigurationModule_ProvideAccountsLoaderFactory.create(builder.configurationModule,
                provideRetrofitProvider));

    this.configurationActivityMembersInjector =
        ConfigurationActivity_MembersInjector.create(provideAppConfigurationProvider,
            provideAccountsLoaderProvider);

    this.devicesFragmentMembersInjector =
        DevicesFragment_MembersInjector.create(provideSyncHelperProvider,
            provideAppControllerProvider);

    // Assigned before the nearby devices, sign-in, bulk, preview, gateway and readings injectors
    // that take it.
    this.providePermissionCheckerProvider =
        UtilsModule_ProvidePermissionCheckerFactory.create(builder.utilsModule);

    this.nearbyDevicesFragmentMembersInjector =
        NearbyDevicesFragment_MembersInjector.create(providePermissionCheckerProvider,
            provideDatabaseManagerProvider,
            provideAppControllerProvider, provideBusProvider);

    // Scoped and built from the context; SignInActivity and AccountRemovalService must be created
    // after this line.
    this.provideGoogleApiClientProvider =
        DoubleCheck.provider(
            SocialSignInModule_ProvideGoogleApiClientFactory.create(builder.socialSignInModule,
                provideApplicationContextProvider));

    // These three unscoped providers take only the social sign-in module.
    this.provideLoginManagerProvider =
        SocialSignInModule_ProvideLoginManagerFactory.create(builder.socialSignInModule);

    this.provideFacebookLoginScopeProvider =
        SocialSignInModule_ProvideFacebookLoginScopeFactory.create(builder.socialSignInModule);

    this.provideGooglePlusLoginScopeProvider =
        SocialSignInModule_ProvideGooglePlusLoginScopeFactory.create(builder.socialSignInModule);

    this.provideFacebookUserProfileDataScopeProvider =
        DoubleCheck.provider(
            SocialSignInModule_ProvideFacebookUserProfileDataScopeFactory.create(
                builder.socialSignInModule));

    // Scoped Authenticator from AppModule, shared by SignInActivity and LoginService.
    this.provideAuthenticatorProvider =
        DoubleCheck.provider(
            AppModule_ProvideAuthenticatorFactory.create(builder.appModule,
                provideApplicationContextProvider));

    // SignInActivity's ten members come from these providers in the order create expects; they mix
    // scoped ones such as the Google client and unscoped ones such as the login scopes.
    this.signInActivityMembersInjector = SignInActivity_MembersInjector.create(
        provideGoogleApiClientProvider, provideLoginManagerProvider,
        provideFacebookLoginScopeProvider, provideGooglePlusLoginScopeProvider,
        provideFacebookUserProfileDataScopeProvider, providePermissionCheckerProvider,
        provideAuthenticatorProvider,
        provideBusProvider, provideResourcesProvider,
        provideAppConfigurationProvider);

    // SignUpActivity only needs the shared Bus and Resources.
    this.signUpActivityMembersInjector = SignUpActivity_MembersInjector.create(
        provideBusProvider, provideResourcesProvider);

    // Scoped; the first get() builds a Retrofit and creates the OrderApi from it, and later gets
    // return that OrderApi.
    this.provideOrderApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideOrderApiFactory.create(builder.apiModule, provideRetrofitProvider));

    // Built from AppController, AppConfiguration and OrderApi, so it must follow all three.
    this.orderPresenterProvider =
        DoubleCheck.provider(
            OrderPresenter_Factory.create(provideAppControllerProvider,
                provideAppConfigurationProvider, provideOrderApiProvider));

    this.orderActivityMembersInjector = OrderActivity_MembersInjector.create(
        orderPresenterProvider);

    // LoginService shares the Bus, Authenticator, Gson and profile data scope with the rest of the
    // graph but gets its own GooglePlusLoginScope.
    this.loginServiceMembersInjector =
        LoginService_MembersInjector.create(provideBusProvider,
            provideAuthenticatorProvider, provideGooglePlusLoginScopeProvider,
            provideFacebookUserProfileDataScopeProvider,
            provideGsonProvider);

    // Scoped and built from the context; shared by the two GCM services, account removal and the
    // GCM controller getter path.
    this.provideGcmControllerProvider =
        DoubleCheck.provider(
            AppModule_ProvideGcmControllerFactory.create(builder.appModule,
                provideApplicationContextProvider));

    this.gcmServiceMembersInjector =
        GcmService_MembersInjector.create(provideGcmControllerProvider, provideApiClientProvider);

    this.gcmTokenRefreshServiceMembersInjector =
        GcmTokenRefreshService_MembersInjector.create(provideGcmControllerProvider);

    this.kontaktGcmListenerServiceMembersInjector =
        KontaktGcmListenerService_MembersInjector.create(provideAppControllerProvider);

    this.loginContextMembersInjector =
        LoginContext_MembersInjector.create(provideAppControllerProvider,
            provideApplicationContextProvider, provideApiClientProvider);

    // Unscoped, so each TagsActivity injection gets a new TagsPresenter built from the shared
    // ApiClient.
    this.providesTagsPresenterProvider =
        DetailsModule_ProvidesTagsPresenterFactory.create(
            builder.detailsModule, provideApiClientProvider);

    this.tagsActivityMembersInjector = TagsActivity_MembersInjector.create(providesTagsPresenterProvider);

    // Account removal touches six shared objects: AppController, GcmController, SyncHelper, Bus,
    // GoogleApiClient and ApplicationSettings.
    this.accountRemovalServiceMembersInjector =
        AccountRemovalService_MembersInjector.create(provideAppControllerProvider,
            provideGcmControllerProvider, provideSyncHelperProvider, provideBusProvider,
            provideGoogleApiClientProvider, provideApplicationSettingsProvider);

    this.apiDevicesListFragmentMembersInjector =
        ApiDevicesListFragment_MembersInjector.create(provideAppControllerProvider,
            provideSyncHelperProvider);

    // Receives the shared Bus, context and SubscriptionChecker.
    this.accountRemovalImplMembersInjector =
        AccountRemovalImpl_MembersInjector.create(provideBusProvider,
            provideApplicationContextProvider, provideSubscriptionCheckerProvider);

    this.scanSettingsDialogFragmentMembersInjector =
        ScanSettingsDialogFragment_MembersInjector.create(provideApplicationSettingsProvider);

    // The adapter gets the shared settings, Resources and DataProvider, plus a FirmwareManager
    // newly made by FirmwareModule.
    this.nearbyDevicesAdapterMembersInjector =
        NearbyDevicesAdapter_MembersInjector.create(
            provideApplicationSettingsProvider,
            provideResourcesProvider, provideDataProvider,
            provideFirmwareCheckerProvider);

    // Must precede the swipe layout injector that takes it.
    this.provideColorSchemeProvider =
        DoubleCheck.provider(
            UIModule_ProvideColorSchemeFactory.create(builder.uIModule,
                provideApplicationContextProvider));

    this.kontaktSwipeRefreshLayoutMembersInjector =
        KontaktSwipeRefreshLayout_MembersInjector.create(provideColorSchemeProvider);

    this.surveyManagerMembersInjector = SurveyManager_MembersInjector.create(
        provideDatabaseSqlParserProvider);

    // Scoped with no inputs; the authenticator implementation below receives this one
    // LoginApiClient.
    this.provideLoginApiClientProvider =
        DoubleCheck.provider(ApiModule_ProvideLoginApiClientFactory.create(builder.apiModule));

    this.authenticatorImplMembersInjector =
        AuthenticatorImpl_MembersInjector.create(
            provideLoginApiClientProvider, provideResourcesProvider);

    // Scoped provider for the App object itself, read from AndroidComponentsModule.
    this.provideApplicationProvider =
        DoubleCheck.provider(
            AndroidComponentsModule_ProvideApplicationFactory.create(
                builder.androidComponentsModule));

    // ApiClientImpl gets the App and the shared AppConfiguration.
    this.apiClientImplMembersInjector =
        ApiClientImpl_MembersInjector.create(
            provideApplicationProvider,
            provideAppConfigurationProvider);

    // LoginApiClientImpl receives its own OkHttpClient plus the shared Resources and
    // configuration.
    this.loginApiClientImplMembersInjector =
        LoginApiClientImpl_MembersInjector.create(
            provideOkHttpClientProvider, provideResourcesProvider,
            provideAppConfigurationProvider);

    this.provideBulkConfigurationPresenterProvider =
        BulkModule_ProvideBulkConfigurationPresenterFactory.create(builder.bulkModule);

    // Unscoped and built from the context; only the bulk fragment uses it.
    this.provideLocationServicesHelperProvider =
        UtilsModule_ProvideLocationServicesHelperFactory.create(
            builder.utilsModule,
            provideApplicationContextProvider);

    // The bulk fragment gets an unscoped presenter, permission checker and location helper, and
    // the shared SubscriptionChecker.
    this.bulkConfigurationFragmentMembersInjector = BulkConfigurationFragment_MembersInjector.create(
        providePermissionCheckerProvider,
        provideBulkConfigurationPresenterProvider,
        provideLocationServicesHelperProvider, provideSubscriptionCheckerProvider);

    this.bulkProximityScannerImplMembersInjector = BulkProximityScannerImpl_MembersInjector.create(
        provideApplicationSettingsProvider);

    this.provideBulkProximityScannerProvider =
        BulkModule_ProvideBulkProximityScannerFactory.create(builder.bulkModule);

    this.provideBulkBeaconQualifierProvider =
        BulkModule_ProvideBulkBeaconQualifierFactory.create(builder.bulkModule);

    // Fills a BulkConfigurationPresenter passed to inject(BulkConfigurationPresenter); the scanner
    // and qualifier are unscoped, so each injection gets new ones.
    this.bulkConfigurationPresenterMembersInjector = BulkConfigurationPresenter_MembersInjector.create(
        provideBulkProximityScannerProvider,
        provideBulkBeaconQualifierProvider,
        provideDatabaseManagerProvider, provideAppControllerProvider);

    // Unscoped and built with the ApiClient; it must precede Updater and the beacon settings
    // presenter.
    this.provideConfigEncrypterProvider =
        DetailsModule_ProvideConfigEncrypterFactory.create(
            builder.detailsModule, provideApiClientProvider);

    // Updater receives a DatabaseManager and a ConfigEncrypter, each produced by a module call on
    // injection.
    this.updaterMembersInjector = Updater_MembersInjector.create(provideDatabaseManagerProvider,
        provideConfigEncrypterProvider);

    this.logFragmentMembersInjector =
        LogFragment_MembersInjector.create(provideApplicationSettingsProvider);

    this.logSettingsDialogMembersInjector =
        LogSettingsDialog_MembersInjector.create(provideApplicationSettingsProvider);

    // Both sync performers only need the shared SyncHelper.
    this.firstTimeSyncPerformerMembersInjector =
        FirstTimeSyncPerformer_MembersInjector.create(provideSyncHelperProvider);

    // ResourceSyncManager shares the AppController, ApiClient, SyncHelper and SubscriptionChecker.
    this.resourceSyncManagerMembersInjector =
        ResourceSyncManager_MembersInjector.create(provideAppControllerProvider,
            provideApiClientProvider, provideSyncHelperProvider,
            provideSubscriptionCheckerProvider);

    this.conditionalSyncPerformerMembersInjector =
        ConditionalSyncPerformer_MembersInjector.create(provideSyncHelperProvider);

    // Assigned before the firmware sync manager, FirmwareManagerImpl and the beacon settings
    // presenter, which all capture it.
    this.provideFirmwareFileManagerProvider =
        FirmwareModule_ProvideFirmwareFileManagerFactory.create(builder.firmwareModule);

    this.firmwareSyncManagerMembersInjector =
        FirmwareSyncManager_MembersInjector.create(provideFirmwareFileManagerProvider);

    this.nfcReceiverActivityMembersInjector =
        NfcReceiverActivity_MembersInjector.create(provideAppControllerProvider);

    this.deviceDetailsScannerImplMembersInjector =
        DeviceDetailsScannerImpl_MembersInjector.create(provideApplicationSettingsProvider);

    // Scoped and built with no inputs.
    this.provideProximityManagerFactoryProvider =
        DoubleCheck.provider(
            BleModule_ProvideProximityManagerFactoryFactory.create(builder.bleModule));

    this.firmwareManagerImplMembersInjector =
        FirmwareManagerImpl_MembersInjector.create(provideFirmwareFileManagerProvider);

    this.kontaktDeviceViewPagerMembersInjector =
        KontaktDeviceViewPager_MembersInjector.create(provideAppControllerProvider);

    this.devicePreviewActivityMembersInjector =
        DevicePreviewActivity_MembersInjector.create(providePermissionCheckerProvider,
            provideAppControllerProvider);

    // Unscoped, so the beacon and gateway settings presenters each get a different scanner from
    // DetailsModule.
    this.provideDeviceDetailsScannerProvider =
        DetailsModule_ProvideDeviceDetailsScannerFactory.create(builder.detailsModule);

    // Unscoped and built with the shared ApiClient.
    this.provideConfigCreatorProvider = DetailsModule_ProvideConfigCreatorFactory.create(
        builder.detailsModule, provideApiClientProvider);

    // Takes nine providers gathered from across initialize, so it can only come after all of them;
    // every get() builds a new presenter.
    this.provideBeaconSettingsPresenterProvider =
        DeviceModule_ProvideBeaconSettingsPresenterFactory.create(
            builder.deviceModule, provideDataProvider, provideDeviceDetailsScannerProvider,
            provideAppControllerProvider, provideDatabaseManagerProvider,
            provideFirmwareCheckerProvider, provideFirmwareFileManagerProvider,
            provideApiClientProvider, provideConfigCreatorProvider,
            provideConfigEncrypterProvider);

    this.beaconSettingsFragmentMembersInjector =
        BeaconSettingsFragment_MembersInjector.create(provideBeaconSettingsPresenterProvider);

    // Unscoped and built from the context and ApiClient; it must precede the gateway presenter.
    this.provideGatewayConnectionProvider =
        DetailsModule_ProvidesGatewayConnectionFactory.create(builder.detailsModule,
            provideApplicationContextProvider,
            provideApiClientProvider);

    this.provideGatewayConfigCreatorProvider =
        DetailsModule_ProvideGatewayConfigCreatorFactory.create(builder.detailsModule);

    // Each gateway presenter gets a new scanner, connection and config creator, plus the shared
    // DataProvider.
    this.provideGatewaySettingsPresenterProvider =
        DeviceModule_ProvideGatewaySettingsPresenterFactory.create(
            builder.deviceModule, provideDataProvider,
            provideDeviceDetailsScannerProvider,
            provideGatewayConnectionProvider, provideGatewayConfigCreatorProvider);

    // The gateway fragment gets the shared AppController, an unscoped presenter and a
    // PermissionChecker.
    this.gatewaySettingsFragmentMembersInjector =
        GatewaySettingsFragment_MembersInjector.create(provideAppControllerProvider,
            provideGatewaySettingsPresenterProvider, providePermissionCheckerProvider);
  }

  /**
   * Holds the readings chain and reads the settings, context, ApiClient, DataProvider and
   * PermissionChecker providers that initialize must already have set.
   */
  private void initialize2(final Builder builder) {

    // Unscoped and built from the settings, context and ApiClient.
    this.provideDeviceReadingsScannerProvider =
        DeviceModule_ProvideDeviceReadingsScannerFactory.create(builder.deviceModule,
            provideApplicationSettingsProvider,
            provideApplicationContextProvider,
            provideApiClientProvider);

    // Must follow the scanner provider just above; each get() yields a new ReadingsPresenter with
    // a new scanner.
    this.provideDeviceOverviewPresenterProvider =
        DeviceModule_ProvideDeviceOverviewPresenterFactory.create(
            builder.deviceModule, provideDeviceReadingsScannerProvider,
            provideDataProvider, provideApiClientProvider);

    // Last step of construction; after it every injector field is set.
    this.readingsFragmentMembersInjector =
        ReadingsFragment_MembersInjector.create(provideDeviceOverviewPresenterProvider,
            providePermissionCheckerProvider);
  }

  @Override
  public void inject(App app) {
    // Sets App's injected members from the shared AppController and ApiClient.
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Fills all nine of MainActivity's members; a new MenuFragmentFactory is made per call.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(MenuFragmentFactory menuFragmentFactory) {
    // MembersInjectors.noOp() does nothing, so this leaves the factory unchanged;
    // MenuFragmentFactory objects given to MainActivity come from UIModule instead.
    MembersInjectors.<MenuFragmentFactory>noOp().injectMembers(menuFragmentFactory);
  }

  @Override
  public void inject(DevicesLocationUpdateService instance) {
    // Each call gives the service its own OkHttpClient and DatabaseManager alongside the shared
    // objects.
    devicesLocationUpdateServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ZendeskActivity instance) {
    zendeskActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(WelcomeActivity instance) {
    welcomeActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AccountAuthenticator instance) {
    accountAuthenticatorMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SyncAdapter instance) {
    // Each SyncAdapter injection creates a new LogLimiter.
    syncAdapterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(DatabaseHelper instance) {
    // Gives DatabaseHelper a new SurveyManager and a new SQL parser on each call.
    databaseHelperMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ApiDevicesAdapter instance) {
    apiDevicesAdapterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ConfigurationActivity instance) {
    // ConfigurationActivity shares the configuration and the scoped AccountsLoader.
    configurationActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(DevicesFragment devicesFragment) {
    devicesFragmentMembersInjector.injectMembers(devicesFragment);
  }

  @Override
  public void inject(NearbyDevicesFragment instance) {
    // Supplies a PermissionChecker, a DatabaseManager, the AppController and the Bus.
    nearbyDevicesFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SignInActivity signInActivity) {
    // The sign-in screen gets the Google client, Facebook manager and scopes, authenticator, Bus,
    // Resources and configuration.
    signInActivityMembersInjector.injectMembers(signInActivity);
  }

  @Override
  public void inject(SignUpActivity instance) {
    signUpActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(OrderActivity instance) {
    // Every OrderActivity gets the same scoped OrderPresenter.
    orderActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LoginService instance) {
    // Injects the Bus, Authenticator, scopes and Gson.
    loginServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(GcmService instance) {
    // The GCM service shares the GcmController and ApiClient.
    gcmServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(GcmTokenRefreshService instance) {
    gcmTokenRefreshServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(KontaktGcmListenerService instance) {
    kontaktGcmListenerServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LoginContext instance) {
    loginContextMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(TagsActivity instance) {
    // Each TagsActivity gets a new TagsPresenter.
    tagsActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AccountRemovalService instance) {
    // Injects the six shared objects account removal depends on.
    accountRemovalServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ApiDevicesListFragment apiDevicesListFragment) {
    apiDevicesListFragmentMembersInjector.injectMembers(apiDevicesListFragment);
  }

  @Override
  public void inject(AccountRemovalImpl instance) {
    accountRemovalImplMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ScanSettingsDialogFragment instance) {
    scanSettingsDialogFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(NearbyDevicesAdapter instance) {
    // Injects settings, Resources, DataProvider and a FirmwareManager made by FirmwareModule.
    nearbyDevicesAdapterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(KontaktSwipeRefreshLayout instance) {
    kontaktSwipeRefreshLayoutMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(SurveyManager instance) {
    // Fills a SurveyManager with a new SQL parser.
    surveyManagerMembersInjector.injectMembers(instance);
  }

  @Override
  public Bus getBus() {
    // Returns the scoped Bus, the same object injected into activities and services.
    return provideBusProvider.get();
  }

  @Override
  public void inject(AuthenticatorImpl instance) {
    // Injects the scoped LoginApiClient and the Resources.
    authenticatorImplMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ApiClientImpl instance) {
    apiClientImplMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LoginApiClientImpl instance) {
    loginApiClientImplMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BulkConfigurationFragment instance) {
    // Injects the bulk screen's presenter, checkers and location helper.
    bulkConfigurationFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BulkProximityScannerImpl instance) {
    bulkProximityScannerImplMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BulkConfigurationPresenter instance) {
    // Fills the passed presenter with a new scanner and qualifier each call.
    bulkConfigurationPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(RssiActivity rssiActivity) {
    // No members are set; RssiActivity gets nothing from this component.
    MembersInjectors.<RssiActivity>noOp().injectMembers(rssiActivity);
  }

  @Override
  public Context getContext() {
    // Returns the scoped application context from AndroidComponentsModule.
    return provideApplicationContextProvider.get();
  }

  @Override
  public void inject(Updater instance) {
    // Injects a DatabaseManager and a new ConfigEncrypter.
    updaterMembersInjector.injectMembers(instance);
  }

  @Override
  public ApplicationSettings getApplicationSettings() {
    // Returns the scoped settings, the same object screens and scanners receive.
    return provideApplicationSettingsProvider.get();
  }

  @Override
  public void inject(LogFragment logFragment) {
    logFragmentMembersInjector.injectMembers(logFragment);
  }

  @Override
  public Gson getGson() {
    // Returns the scoped Gson shared with AppController and Retrofit.
    return provideGsonProvider.get();
  }

  @Override
  public void inject(LogSettingsDialog dialog) {
    logSettingsDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public SyncHelper getSyncHelper() {
    // Returns the scoped SyncHelper.
    return provideSyncHelperProvider.get();
  }

  @Override
  public void inject(FirstTimeSyncPerformer instance) {
    firstTimeSyncPerformerMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ResourceSyncManager instance) {
    resourceSyncManagerMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ConditionalSyncPerformer instance) {
    conditionalSyncPerformerMembersInjector.injectMembers(instance);
  }

  @Override
  public FirmwareFileManager getFirmwareFileManager() {
    // Unscoped, so each call asks FirmwareModule again.
    return provideFirmwareFileManagerProvider.get();
  }

  @Override
  public void inject(FirmwareSyncManager instance) {
    // Injects a FirmwareFileManager made for this call.
    firmwareSyncManagerMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(NfcReceiverActivity instance) {
    nfcReceiverActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(DeviceDetailsScannerImpl instance) {
    deviceDetailsScannerImplMembersInjector.injectMembers(instance);
  }

  @Override
  public ApiClient getApiClient() {
    // Returns the scoped ApiClient, the same one App and the screens hold.
    return provideApiClientProvider.get();
  }

  @Override
  public ProximityManagerFactory getProximityManagerFactory() {
    // The first call builds the ProximityManagerFactory, and later calls return it.
    return provideProximityManagerFactoryProvider.get();
  }

  @Override
  public void inject(FirmwareManagerImpl instance) {
    // Injects a FirmwareFileManager made for this call.
    firmwareManagerImplMembersInjector.injectMembers(instance);
  }

  @Override
  public DatabaseManager getDatabaseManager() {
    // Unscoped; each call goes through DatabaseModule again.
    return provideDatabaseManagerProvider.get();
  }

  /**
   * Scoped, so App starts the polling of the same checker that screens and sync read.
   */
  @Override
  public SubscriptionChecker getSubscriptionChecker() {
    // The first get(), here or through any injection, runs SaasModule with the context, a new
    // OkHttpClient, the AppController and the configuration; later calls return that object.
    return provideSubscriptionCheckerProvider.get();
  }

  @Override
  public void inject(KontaktDeviceViewPager instance) {
    // Gives the pager the shared AppController.
    kontaktDeviceViewPagerMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(DevicePreviewActivity instance) {
    // Injects a PermissionChecker and the shared AppController.
    devicePreviewActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BeaconSettingsFragment instance) {
    // Gives the fragment a new BeaconSettingsPresenter built with all nine of its dependencies.
    beaconSettingsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(GatewaySettingsFragment instance) {
    // Gives the fragment the AppController, a new gateway presenter and a PermissionChecker.
    gatewaySettingsFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ReadingsFragment instance) {
    // Gives the fragment a new ReadingsPresenter with its own scanner, plus a PermissionChecker.
    readingsFragmentMembersInjector.injectMembers(instance);
  }
}
