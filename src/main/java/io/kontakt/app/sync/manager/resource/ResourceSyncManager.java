/*
 * Builds one sync manager each for devices, configs and firmware, then runs them for a whole sync,
 * for one resource group or for a set of source IDs. All three share one async query handler, one
 * content provider client and the caller's extras and SyncResult. The four injected fields must be
 * set before setup, because the api services and managers are built from them. A whole sync sets
 * the in-progress flag and enables sync broadcasts around the run. It marks the first sync as done
 * only when the device is online and has an account.
 */
package io.kontakt.app.sync.manager.resource;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.utils.NetworkUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.async.KontaktAsyncQueryHandler;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.manager.ConfigSyncManager;
import io.kontakt.app.sync.manager.DeviceSyncManager;
import io.kontakt.app.sync.manager.FirmwareSyncManager;
import io.kontakt.app.sync.manager.SyncManager;
import io.kontakt.app.sync.manager.api.ConfigApiService;
import io.kontakt.app.sync.manager.api.DeviceApiService;
import io.kontakt.app.sync.manager.api.FirmwareApiService;
import io.kontakt.app.sync.manager.persistence.ConfigPersistenceService;
import io.kontakt.app.sync.manager.persistence.DevicePersistenceService;
import io.kontakt.app.sync.manager.persistence.FirmwarePersistenceService;
import io.kontakt.app.sync.notifier.SyncNotifier;

import java.util.Set;

import javax.inject.Inject;

public class ResourceSyncManager {

    private ConfigSyncManager configSyncManager;
    private DeviceSyncManager deviceSyncManager;
    private FirmwareSyncManager firmwareSyncManager;

    @Inject
    AppController appController;

    @Inject
    ApiClient apiClient;

    @Inject
    SyncHelper syncHelper;

    @Inject
    SubscriptionChecker subscriptionChecker;

    /**
     * Injection runs before initialize because the create methods read appController, apiClient,
     * syncHelper and subscriptionChecker; in the other order they would still be null.
     */
    public ResourceSyncManager(SyncParams params) {
        KontaktInjector.getComponent().inject(this);
        initialize(params);
    }

    private void initialize(SyncParams params) {
        Context context = KontaktInjector.getComponent().getContext();
        ContentResolver contentResolver = context.getContentResolver();
        // the async query handler needs a looper on the current thread
        Looper.prepare();
        // One handler is shared by all three persistence services.
        KontaktAsyncQueryHandler asyncQVal = new KontaktAsyncQueryHandler(contentResolver);

        createDeviceSyncManager(params, asyncQVal);
        createConfigSyncManager(params, asyncQVal);
        createFirmwareSyncManager(params, asyncQVal);
    }

    private void createConfigSyncManager(SyncParams params, KontaktAsyncQueryHandler asyncQVal) {
        SyncManager.SyncParams resolverParams = new SyncManager.SyncParams<>();
        resolverParams.api = new ConfigApiService(appController, apiClient.getCloud());
        resolverParams.persistence = new ConfigPersistenceService(params.provider, asyncQVal);
        fillSyncParams(resolverParams, params);
        // Only the config manager also receives subscriptionChecker.
        this.configSyncManager = new ConfigSyncManager(
                resolverParams, appController, subscriptionChecker);
    }

    private void createDeviceSyncManager(SyncParams params, KontaktAsyncQueryHandler asyncQHandler) {
        SyncManager.SyncParams resolverParams = new SyncManager.SyncParams<>();
        resolverParams.api = new DeviceApiService(appController, apiClient.getCloud());
        resolverParams.persistence = new DevicePersistenceService(params.provider, asyncQHandler);
        fillSyncParams(resolverParams, params);
        this.deviceSyncManager = new DeviceSyncManager(resolverParams, appController);
    }

    private void createFirmwareSyncManager(SyncParams params, KontaktAsyncQueryHandler asyncQHandler) {
        SyncManager.SyncParams resolverParams = new SyncManager.SyncParams<>();
        resolverParams.api = new FirmwareApiService(appController, apiClient.getCloud());
        resolverParams.persistence = new FirmwarePersistenceService(params.provider, asyncQHandler);
        fillSyncParams(resolverParams, params);
        this.firmwareSyncManager = new FirmwareSyncManager(
                resolverParams, appController);
    }

    /**
     * Assigns references, not copies, so all three managers write into the same SyncResult and
     * read the same extras Bundle.
     */
    private void fillSyncParams(SyncManager.SyncParams<?, ?> dest, SyncParams source) {
        dest.syncHelper = syncHelper;
        dest.extras = source.extras;
        dest.syncResult = source.syncResult;
    }

    /**
     * afterUpdate wins: when it is true the resource is ignored, so sync(true, CONFIG) still runs
     * devices, firmware and configs.
     */
    public void sync(boolean afterUpdate, Resource resource) {
        if (afterUpdate) syncAll();
        else syncResource(resource);
    }

    /**
     * A null set fails before any manager runs; an empty set is passed on unchanged, in device,
     * firmware, config order.
     */
    public void syncBySourceIds(Set<String> sourceIds) {
        SDKPreconditions.checkNotNull(sourceIds, "Source IDs cannot be null");
        deviceSyncManager.startSync(sourceIds);
        firmwareSyncManager.sync(sourceIds);
        configSyncManager.startSync(sourceIds);
    }

    private void syncAll() {
        // SyncNotifier.send only broadcasts between start and stop, so sends made during this run
        // reach listeners.
        SyncNotifier.start();

        syncHelper.setSyncInProgress(true);
        deviceSyncManager.startSync();
        firmwareSyncManager.sync();
        configSyncManager.startSync();
        deviceSyncManager.flushMemoryCache();
        syncHelper.setSyncInProgress(false);
        // When offline or without an account the performed flag stays unset, so the check in
        // SyncPerformers can pick the first-time performer again next time.
        if (shouldSyncOnline()) {
            syncHelper.setSyncPerformed(true);
        }

        SyncNotifier.stop();
    }

    /**
     * Unlike syncAll, this neither enables the notifier nor sets the in-progress flag. A null
     * resource throws NullPointerException at the switch.
     */
    private void syncResource(Resource resource) {

        switch (resource) {
            case ALL:
                deviceSyncManager.pushAndSync();
                firmwareSyncManager.syncAll();
                configSyncManager.pushAndSync();
                break;
            case CONFIG:
                configSyncManager.pushAndSync();
                break;
            case FIRMWARE:
                firmwareSyncManager.syncAll();
                break;
            case CHANGES:
                deviceSyncManager.pushAll();
                firmwareSyncManager.canSync();
                configSyncManager.pushAll();
                break;
        }
    }

    /**
     * Requires both conditions; for example, connected but without an account gives false.
     */
    boolean shouldSyncOnline() {
        Context context = KontaktInjector.getComponent().getContext();
        return NetworkUtils.isNetworkAvailable(context) && appController.hasAccount();
    }

    /**
     * Carries the sync adapter inputs to every manager and is built only through create; the outer
     * class reads provider and syncResult directly.
     */
    public static class SyncParams {
        private ContentProviderClient provider;
        private SyncResult syncResult;
        private Bundle extras;

        public static SyncParams create(ContentProviderClient provider, SyncResult syncResult, Bundle extras) {
            SyncParams ret = new SyncParams();
            ret.provider = provider;
            ret.syncResult = syncResult;
            ret.extras = extras;
            return ret;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
