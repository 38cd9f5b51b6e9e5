/*
 * Downloads device configs from the cloud, merges them into the config table, and marks the
 * affected devices unsynchronized, either in DeviceMemoryCache or in the device table. Normal
 * configs are fetched for the requested ids, and secure ones only for a subscribed account. A sync
 * runs only when forced or when the etag check against the stored config etag returns data;
 * configsCallback saves the new etag afterwards. Devices that persistence reports as
 * unsynchronized are fetched again, written as synced, and have their config row removed. Every
 * download step shares the base class retry counter: failures raise it and successes reset it.
 */
package io.kontakt.app.sync.manager;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.os.RemoteException;
import android.util.Log;

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Configs;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.utils.ConfigUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contentvalues.DeviceContentValues;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.saas.SubscriptionChecker;
import io.kontakt.app.sync.SyncUtils;
import io.kontakt.app.sync.cache.DeviceMemoryCache;
import io.kontakt.app.sync.manager.api.ConfigApiService;
import io.kontakt.app.sync.manager.persistence.ConfigPersistenceService;
import io.kontakt.app.sync.model.ConfigCountEvent;
import io.kontakt.app.sync.notifier.SyncEvent;
import io.kontakt.app.sync.notifier.SyncNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConfigSyncManager extends SyncManager<ConfigApiService, ConfigPersistenceService> {

    public static final String TAG = ConfigSyncManager.class.getSimpleName();
    private final SubscriptionChecker subscriptionChecker;

    /**
     * On success only the response etag is saved, and the next isAlreadySynced() check sends it;
     * errors are ignored, so the stored etag stays as it was.
     */
    private CloudCallback<Configs> configsCallback = new CloudCallback<Configs>() {
        @Override
        public void onSuccess(Configs configs, CloudHeaders cloudHeaders) {
            handleConfigs(configs, cloudHeaders);
        }

        public void handleConfigs(Configs configs, CloudHeaders cloudHeaders) {
            saveConfigEtag(cloudHeaders.eTag());
        }

        @Override
        public void onError(CloudError error) {
        }
    };

    public ConfigSyncManager(SyncParams<ConfigApiService, ConfigPersistenceService> syncParams,
                             AppController appController,
                             SubscriptionChecker subscriptionChecker) {
        super(syncParams, appController);

        this.subscriptionChecker = subscriptionChecker;
    }

    public boolean startSync() {
        return syncAllConfigs();
    }

    /**
     * Configs have nothing local to push (pushAll() returns false), so this runs the same full
     * sync as startSync().
     */
    public boolean pushAndSync() {
        return syncAllConfigs();
    }

    public boolean startSync(Set<String> uniqueIds) {
        return syncConfigs(uniqueIds);
    }

    public boolean pushAll() {
        // configs have no local changes to push
        return false;
    }

    /**
     * A full sync requests configs for every unique id persistence knows.
     */
    private boolean syncAllConfigs() {
        final Set<String> fetchedUniqueIds = persistence.getUniqueIds();
        return syncConfigs(fetchedUniqueIds);
    }

    /**
     * Returns true even when every download failed; failures show only in the log, the retry
     * counter and the sync stats.
     */
    private boolean syncConfigs(Set<String> uniqueIds) {
        Log.i(TAG, "Configs sync started.");
        // When the sync is forced, the short-circuit skips the etag request entirely; otherwise
        // the sync runs unless that request reports nothing changed.
        if (isForceSync() || !isAlreadySynced()) {
            // Collects the unique ids of every config downloaded in either pass; because it is a
            // set, an id returned by both passes counts once in the event and the log.
            Set<String> ids = new HashSet<>();
            fetchNormalConfigs(uniqueIds, ids);
            if (subscriptionChecker.isSubscribed()) {
                // Secure configs are requested only for the ids that persistence.getMatchingIds()
                // returns from the requested set.
                Set<String> secureIds = persistence.getMatchingIds(uniqueIds);
                fetchSecureConfigs(secureIds, ids);
            }
            // Runs after both passes, so ids holds everything downloaded in this run.
            int deletesSize = deleteStaleConfigs(ids, uniqueIds);

            api.fetchConfigsAsync(getConfigEtag(), configsCallback);

            KontaktInjector.getComponent().getBus().post(new ConfigCountEvent(ids.size()));

            Log.d(TAG, "Downloaded configs (normal and secure) size = " + ids.size());
            Log.d(TAG, "Deleted configs size = " + deletesSize);
        }
        return true;
    }

    /**
     * A null response for the stored etag is taken to mean nothing changed; an IO or cloud error
     * returns false, so the sync still runs.
     */
    private boolean isAlreadySynced() {
        try {
            if (api.fetchConfigs(getConfigEtag()) == null) {
                Log.d(TAG, "Configs already synced");
                return true;
            }
        } catch (IOException | KontaktCloudException e) {
            Log.e(TAG, "Message - " + e.getMessage());
        }

        return false;
    }

    /**
     * On failure the retry counter is raised and the whole download repeats recursively while
     * isSyncAllowed() and canRetry() hold. Once either fails, the error is only logged and no
     * configs from this pass are stored.
     */
    private void fetchNormalConfigs(Set<String> uniqueIds, Set<String> ids) {
        try {
            downloadNormalConfigs(uniqueIds, ids);
            resetRetry();
        } catch (IOException | KontaktCloudException e) {
            incrementRetry();
            Log.e(TAG, "Message - " + e.getMessage());
            if (isSyncAllowed() && canRetry()) {
                fetchNormalConfigs(uniqueIds, ids);
            }
        }
    }

    /**
     * If sync stopped being allowed during the request, the downloaded configs are dropped:
     * nothing is added to ids, persisted or marked on devices.
     */
    private void downloadNormalConfigs(Set<String> uniqueIds, Set<String> ids) throws IOException, KontaktCloudException {
        List<Config> configs = api.fetchConfigsByIds(uniqueIds, ConfigApiService.ConfigType.NORMAL);
        if (isSyncAllowed()) {
            for (Config config : configs) {
                ids.add(config.getUniqueId());
            }

            notifyPersistStarted();
            persistConfigs(configs);
            notifyPersistFinished();

            updateDeviceCache(configs);
        }
    }

    /**
     * Uses the same retry scheme and counter as fetchNormalConfigs(); the normal pass leaves the
     * counter reset if it succeeded.
     */
    private void fetchSecureConfigs(Set<String> uniqueIds, Set<String> ids) {
        try {
            downloadSecureConfigs(uniqueIds, ids);
            resetRetry();
        } catch (IOException | KontaktCloudException e) {
            incrementRetry();
            Log.e(TAG, "Message - " + e.getMessage());
            if (isSyncAllowed() && canRetry()) {
                fetchSecureConfigs(uniqueIds, ids);
            }
        }
    }

    private void downloadSecureConfigs(final Set<String> uniqueIds, final Set<String> ids) throws IOException, KontaktCloudException {
        List<Config> configs = api.fetchConfigsByIds(uniqueIds, ConfigApiService.ConfigType.SECURE);
        if (isSyncAllowed()) {
            for (Config config : configs) {
                ids.add(config.getUniqueId());
            }

            notifyPersistStarted();
            persistConfigs(configs);
            notifyPersistFinished();

            updateDeviceCache(configs);
        }
    }

    private ContentProviderOperation buildConfigDeleteOperation(final String uniqueId) {
        return SyncUtils.deleteOperation(ConfigContract.contentUri, "unique_id =?", new String[]{uniqueId});
    }

    /**
     * Builds one batch. A config whose unique id is already stored is merged into the stored copy
     * and written as an update; any other config is inserted as it is. Existence is checked
     * against the table before the batch runs. For example, three configs of which two are stored
     * give two updates and one insert in the stats.
     */
    private void persistConfigs(Collection<Config> configs) {
        final ArrayList<ContentProviderOperation> list = new ArrayList<>();
        int insertsCount = 0;
        int updatesCount = 0;
        for (Config config : configs) {
            ContentProviderOperation operation;
            String uniqueId = config.getUniqueId();

            if (persistence.hasConfig(uniqueId)) {
                // already there?
                Config existingConfig = persistence.getConfig(uniqueId);
                // The update writes the merged stored copy, not the downloaded config; secure and
                // normal configs merge through different methods.
                if (config.isSecureConfig()) {
                    existingConfig.applySecureConfig(config);
                } else {
                    existingConfig.applyConfig(config);
                }
                operation = SyncUtils.updateOperation(ConfigContract.contentUri,
                        existingConfig, "unique_id =?", new String[]{config.getUniqueId()});
                updatesCount++;
            } else {
                operation = SyncUtils.insertOperation(ConfigContract.contentUri, config);
                insertsCount++;
            }

            list.add(operation);
        }

        persistence.applyBatch(list);
        syncResult.stats.numInserts += insertsCount;
        syncResult.stats.numUpdates += updatesCount;
    }

    /**
     * In memory mode the cached wrappers of these devices are disabled, and ids missing from the
     * cache are skipped. Otherwise each config yields one update that sets its device row
     * unsynchronized, and the batch result count is added to numUpdates.
     */
    private void updateDeviceCache(Collection<Config> configs) {
        if (syncHelper.isInMemoryMode()) {
            List<String> uniqueIds = ConfigUtils.getUniqueIds(configs);
            DeviceMemoryCache.updateSyncStatus(uniqueIds, false);
        } else {
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            for (Config config : configs) {
                DeviceContentValues deviceData = new DeviceContentValues();
                deviceData.putDeviceSynchronized(false);
                ContentProviderOperation updateOperation = deviceData.toUpdateOperation(config.getUniqueId());
                operations.add(updateOperation);
            }

            ContentProviderResult[] deviceUpdateResults = persistence.applyBatch(operations);
            syncResult.stats.numUpdates += deviceUpdateResults.length;
        }
    }

    /**
     * Returns 0 in memory mode, and also when a RemoteException interrupts the work. Otherwise the
     * candidates come from persistence.getUnsynchronizedDevices(ids). Each candidate that is also
     * in uniqueIds is fetched from the cloud and queued as a synced device update plus a config
     * row delete.
     */
    protected int deleteStaleConfigs(final Collection<String> ids, final Collection<String> uniqueIds) {
        int deletes = 0;

        if (syncHelper.isInMemoryMode()) {
            // nothing is deleted in memory cache mode
        } else {
            try {
                Collection<DeviceWrapper> devices = persistence.getUnsynchronizedDevices(ids);

                List<String> syncedDevices = new ArrayList<>();
                for (DeviceWrapper device : devices) {
                    String uniqueId = device.getDevice().getUniqueId();
                    // Devices outside the ids of this run are left as they are.
                    if (uniqueIds.contains(uniqueId)) {
                        syncedDevices.add(uniqueId);
                    }
                }

                final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (String uniqueId : syncedDevices) {
                    addDeviceOperation(operations, uniqueId);
                }

                ContentProviderResult[] deviceUpdateResults = persistence.applyBatch(operations);
                syncResult.stats.numUpdates += deviceUpdateResults.length;

                // Counts the batch results, and each refetched device queues two operations; with
                // one result per operation, two devices give 4, not 2.
                deletes = deviceUpdateResults.length;
            } catch (RemoteException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return deletes;
    }

    /**
     * IO errors and non-timeout cloud errors leave the retry counter untouched; a success resets
     * it.
     */
    private void addDeviceOperation(ArrayList<ContentProviderOperation> operations, String id) {
        try {
            fetchDeviceOperations(operations, id);
            resetRetry();
        } catch (IOException e) {
            Log.e(TAG, "Message - " + e.getMessage());
        } catch (KontaktCloudException e) {
            Log.e(TAG, "Message - " + e.getMessage());
            // Only a timeout is retried, within the retry limit; other cloud errors and IO errors
            // drop this id.
            if (isTimeout(e)) {
                incrementRetry();
                if (isSyncAllowed() && canRetry()) {
                    addDeviceOperation(operations, id);
                }
            }
        }
    }

    /**
     * Only the first device of the returned page is used; an empty page yields null, and no
     * operation is queued for that id.
     */
    private void fetchDeviceOperations(final ArrayList<ContentProviderOperation> operations, final String id) throws IOException, KontaktCloudException {
        final List<Device> fetched = api.fetchDevices(id).getContent();
        Device result = fetched.isEmpty() ? null : fetched.get(0);
        appendDeviceOperations(operations, result);
    }

    /**
     * The device update and its config row delete are queued together, so a device with no update
     * gets no delete either.
     */
    private void appendDeviceOperations(final ArrayList<ContentProviderOperation> operations, final Device device) {
        SDKOptional<ContentProviderOperation> updateOperation = buildDeviceOperation(device);
        if (updateOperation.isPresent()) {
            operations.add(updateOperation.get());
            operations.add(buildConfigDeleteOperation(device.getUniqueId()));
        }
    }

    private SDKOptional<ContentProviderOperation> buildDeviceOperation(final Device device) {
        return device == null
                ? SDKOptional.<ContentProviderOperation>absent()
                : SDKOptional.of(DeviceContentValues.fromDeviceWithSyncState(device, true).toUpdateOperation(device.getUniqueId()));
    }

    /**
     * The progress events around each persist go to SyncNotifier and to the debug log.
     */
    private void notifyPersistStarted() {
        SyncNotifier.send(new SyncEvent("Configs sync", "Persisting in database"));

        Log.d(TAG, "Persisting in database");
    }

    private void notifyPersistFinished() {
        SyncNotifier.send(new SyncEvent("Configs sync", "Persisted in database"));

        Log.d(TAG, "Persisted in database");
    }

}
