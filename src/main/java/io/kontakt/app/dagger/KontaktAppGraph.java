/*
 * Declares the object graph's public surface through two kinds of methods. Each inject method
 * takes an object the graph does not construct and fills in its injected members. The getters hand
 * shared objects such as the Bus, Gson, settings and API client to any caller holding the
 * component. KontaktMainComponent extends this interface, so every method here must be satisfied
 * by the built component.
 */
package io.kontakt.app.dagger;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import io.kontakt.app.App;
import io.kontakt.app.account.SignInActivity;
import io.kontakt.app.account.SignUpActivity;
import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.account.http.LoginApiClientImpl;
import io.kontakt.app.account.service.AccountAuthenticator;
import io.kontakt.app.account.service.AccountRemovalImpl;
import io.kontakt.app.account.service.AccountRemovalService;
import io.kontakt.app.account.service.GcmService;
import io.kontakt.app.account.service.LoginContext;
import io.kontakt.app.account.service.LoginService;
import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScannerImpl;
import io.kontakt.app.bulk.domain.bluetooth.Updater;
import io.kontakt.app.bulk.presenter.BulkConfigurationPresenter;
import io.kontakt.app.bulk.view.ui.BulkConfigurationFragment;
import io.kontakt.app.common.ble.ProximityManagerFactory;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.http.ApiClientImpl;
import io.kontakt.app.common.ui.dialogs.ScanSettingsDialogFragment;
import io.kontakt.app.common.ui.views.pager.KontaktDeviceViewPager;
import io.kontakt.app.common.ui.views.swipe.KontaktSwipeRefreshLayout;
import io.kontakt.app.configuration.ui.ConfigurationActivity;
import io.kontakt.app.database.DatabaseHelper;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.survey.SurveyManager;
import io.kontakt.app.devices.adapter.api.ApiDevicesAdapter;
import io.kontakt.app.devices.adapter.nearby.NearbyDevicesAdapter;
import io.kontakt.app.devices.fragment.ApiDevicesListFragment;
import io.kontakt.app.devices.fragment.DevicesFragment;
import io.kontakt.app.devices.fragment.NearbyDevicesFragment;
import io.kontakt.app.devices.service.DevicesLocationUpdateService;
import io.kontakt.app.gcm.GcmTokenRefreshService;
import io.kontakt.app.gcm.KontaktGcmListenerService;
import io.kontakt.app.logviewer.ui.LogFragment;
import io.kontakt.app.logviewer.ui.LogSettingsDialog;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.main.MenuFragmentFactory;
import io.kontakt.app.nfc.NfcReceiverActivity;
import io.kontakt.app.order.OrderActivity;
import io.kontakt.app.preview.DevicePreviewActivity;
import io.kontakt.app.preview.beacon.BeaconSettingsFragment;
import io.kontakt.app.preview.beacon.rssi_calibration.RssiActivity;
import io.kontakt.app.preview.beacon.tags.TagsActivity;
import io.kontakt.app.preview.domain.bluetooth.DeviceDetailsScannerImpl;
import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;
import io.kontakt.app.preview.domain.firmware.FirmwareManagerImpl;
import io.kontakt.app.preview.gateway.GatewaySettingsFragment;
import io.kontakt.app.preview.readings.ReadingsFragment;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.sync.SyncAdapter;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.manager.FirmwareSyncManager;
import io.kontakt.app.sync.manager.resource.ResourceSyncManager;
import io.kontakt.app.sync.performer.ConditionalSyncPerformer;
import io.kontakt.app.sync.performer.FirstTimeSyncPerformer;
import io.kontakt.app.welcome.WelcomeActivity;
import io.kontakt.app.zendesk.ZendeskActivity;

/**
 * Overloads are picked by the argument's compile-time type, so an instance passed through a
 * base-class reference gets that base's overload, if one exists, and only the members that base
 * declares; any class that needs injection must be named here itself.
 */
public interface KontaktAppGraph {
    /**
     * AndroidComponentsModule also provides this same App instance, so the App's own injected
     * members are set by this call rather than at construction.
     */
    void inject(App target);

    void inject(SignInActivity target);

    void inject(SignUpActivity target);

    /**
     * AppModule builds AuthenticatorImpl with a Context argument; this overload lets such an
     * instance receive injected members beyond that Context.
     */
    void inject(AuthenticatorImpl target);

    void inject(LoginApiClientImpl target);

    void inject(AccountAuthenticator target);

    void inject(AccountRemovalImpl target);

    void inject(AccountRemovalService target);

    void inject(GcmService target);

    void inject(LoginContext target);

    void inject(LoginService target);

    void inject(BulkProximityScannerImpl target);

    void inject(Updater target);

    void inject(BulkConfigurationPresenter target);

    void inject(BulkConfigurationFragment target);

    /**
     * ApiModule builds ApiClientImpl and LoginApiClientImpl with no arguments, so this overload
     * and the LoginApiClientImpl one are how their dependencies can arrive.
     */
    void inject(ApiClientImpl target);

    void inject(ScanSettingsDialogFragment target);

    void inject(KontaktDeviceViewPager target);

    void inject(KontaktSwipeRefreshLayout target);

    void inject(ConfigurationActivity target);

    void inject(DatabaseHelper target);

    void inject(SurveyManager target);

    void inject(ApiDevicesAdapter target);

    void inject(NearbyDevicesAdapter target);

    void inject(ApiDevicesListFragment target);

    void inject(DevicesFragment target);

    void inject(NearbyDevicesFragment target);

    void inject(DevicesLocationUpdateService target);

    void inject(GcmTokenRefreshService target);

    void inject(KontaktGcmListenerService target);

    void inject(LogFragment target);

    void inject(LogSettingsDialog target);

    void inject(MainActivity target);

    void inject(MenuFragmentFactory target);

    void inject(NfcReceiverActivity target);

    void inject(OrderActivity target);

    void inject(DevicePreviewActivity target);

    void inject(BeaconSettingsFragment target);

    void inject(RssiActivity target);

    void inject(TagsActivity target);

    void inject(DeviceDetailsScannerImpl target);

    void inject(FirmwareManagerImpl target);

    void inject(GatewaySettingsFragment target);

    void inject(ReadingsFragment target);

    void inject(SyncAdapter target);

    void inject(FirmwareSyncManager target);

    void inject(ResourceSyncManager target);

    void inject(ConditionalSyncPerformer target);

    void inject(FirstTimeSyncPerformer target);

    void inject(WelcomeActivity target);

    void inject(ZendeskActivity target);

    /**
     * The getters below return the graph's bindings directly; whether repeated calls get the same
     * object depends on how each binding is scoped, not on anything declared here.
     */
    Bus getBus();

    /**
     * The Context bound by AndroidComponentsModule is the application context, not an Activity, so
     * it outlives any screen that reads it.
     */
    Context getContext();

    /**
     * AppModule builds ApplicationSettingsImpl from this Context and a Gson, and builds
     * SyncHelperImpl from the Context alone.
     */
    ApplicationSettings getApplicationSettings();

    /**
     * The Gson from ApiModule has AccountTypeAdapter registered for AccountData, so AccountData
     * values serialized with it go through that adapter.
     */
    Gson getGson();

    SyncHelper getSyncHelper();

    FirmwareFileManager getFirmwareFileManager();

    /**
     * ApiModule returns a new ApiClientImpl from each provideApiClient call, so any sharing of one
     * instance across callers comes from how that binding is scoped.
     */
    ApiClient getApiClient();

    ProximityManagerFactory getProximityManagerFactory();

    DatabaseManager getDatabaseManager();

    SubscriptionChecker getSubscriptionChecker();
}
