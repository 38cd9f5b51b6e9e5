/*
 * Pushes locally changed devices and their secure configs to the cloud, then downloads devices and
 * their credentials. A push covers only stored devices with SYNC_NEEDED status among the given
 * ids. Each success marks the device row synced, each failure goes into failedPushIds, and the
 * config rows of the remaining devices are deleted. A download is skipped unless forced or unless
 * the device etag check returns data. Downloaded devices go to DeviceMemoryCache in memory mode
 * and to the device table otherwise; flushMemoryCache() later turns the cached ones into inserts.
 * All cloud steps share the base class retry counter.
 */
package io.kontakt.app.sync.manager;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Devices;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Credentials;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contentvalues.CredentialsContentValues;
import io.kontakt.app.database.contentvalues.DeviceContentValues;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.sync.SyncUtils;
import io.kontakt.app.sync.cache.DeviceMemoryCache;
import io.kontakt.app.sync.manager.api.DeviceApiService;
import io.kontakt.app.sync.manager.persistence.DevicePersistenceService;
import io.kontakt.app.sync.model.ClearIgnoredEvent;
import io.kontakt.app.sync.model.ConfigPushEvent;
import io.kontakt.app.sync.model.RestSyncStatus;
import io.kontakt.app.sync.notifier.SyncEvent;
import io.kontakt.app.sync.notifier.SyncNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceSyncManager extends SyncManager<DeviceApiService, DevicePersistenceService> {

    public static final String TAG = DeviceSyncManager.class.getSimpleName();

    /**
     * Ids whose device update or secure config upload failed in the current push. It is cleared at
     * the start of each pushLocalChanges() run and keeps those devices' config rows from being
     * deleted.
     */
    private final Set<String> failedPushIds = new HashSet<>();

    /**
     * Success saves the response etag for the next isAlreadySynced() check; errors are ignored and
     * leave the stored etag as it was.
     */
    private CloudCallback<Devices> devicesCallback = new CloudCallback<Devices>() {
        @Override
        public void onSuccess(Devices devices, CloudHeaders cloudHeaders) {
            handleDevices(devices, cloudHeaders);
        }

        public void handleDevices(Devices devices, CloudHeaders cloudHeaders) {
            saveDeviceEtag(cloudHeaders.eTag());
        }

        @Override
        public void onError(CloudError error) {
        }
    };

    public DeviceSyncManager(SyncParams<DeviceApiService, DevicePersistenceService> syncParams,
                             AppController appController) {
        super(syncParams, appController);
    }

    public boolean startSync() {
        return syncAllDevices();
    }

    /**
     * Pushes every known device before downloading, so local changes are uploaded and marked
     * synced ahead of the download.
     */
    public boolean pushAndSync() {
        Set<String> uniqueIds = persistence.getUniqueIds();
        pushLocalChanges(uniqueIds);
        return syncAllDevices();
    }

    /**
     * Both the push and the download are limited to the given ids.
     */
    public boolean startSync(Set<String> uniqueIds) {
        pushLocalChanges(uniqueIds);

        return syncDevices(uniqueIds);
    }

    /**
     * Pushes without downloading, and returns true whatever the push outcome.
     */
    public boolean pushAll() {
        Set<String> uniqueIds = persistence.getUniqueIds();
        pushLocalChanges(uniqueIds);

        return true;
    }

    /**
     * Writes each cached wrapper as an insert whose sync state is its enabled flag, then empties
     * the cache; an empty cache does nothing. A device whose config ConfigSyncManager downloaded
     * in memory mode was disabled there, so it is inserted with sync state false.
     */
    public void flushMemoryCache() {
        List<DeviceWrapper> deviceWrappers = DeviceMemoryCache.getDeviceWrappers();
        if (!deviceWrappers.isEmpty()) {
            int insertsCount = 0;
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (DeviceWrapper deviceWrapper : deviceWrappers) {
                DeviceContentValues deviceData = DeviceContentValues.fromDeviceWithSyncState(deviceWrapper.getDevice(), deviceWrapper.isEnabled());
                ContentProviderOperation contentProviderOperation = deviceData.toInsertOperation();

                operations.add(contentProviderOperation);
                insertsCount++;
            }

            notifyDevicesPersisting();
            persistence.applyBatch(operations);
            syncResult.stats.numInserts += insertsCount;
            notifyDevicesPersisted();

            // The cache is cleared only after the batch, so if the batch throws, the devices stay
            // cached.
            DeviceMemoryCache.clear();
        }
    }

    /**
     * Selects stored devices with SYNC_NEEDED status whose ids are in uniqueIds. Each selected id
     * is first scheduled for config row deletion and dropped from that list again if its push
     * failed. A RemoteException anywhere in the block ends the push without posting
     * ConfigPushEvent.
     */
    void pushLocalChanges(Set<String> uniqueIds) {
        Log.i(TAG, "Pushing local devices changes");

        try {
            final ArrayList<Pair<String, Device>> devicesToPush = new ArrayList<>();
            final ArrayList<Config> secureConfigs = new ArrayList<>();
            List<String> configRowsToDelete = new ArrayList<>();
            // Cleared first, so failures from an earlier run cannot keep this run's config rows.
            failedPushIds.clear();

            Collection<DeviceWrapper> deviceWrappers = persistence.getDevicesByStatus(RestSyncStatus.SYNC_NEEDED);

            for (DeviceWrapper deviceWrapper : deviceWrappers) {
                if (uniqueIds.contains(deviceWrapper.getDevice().getUniqueId())) {
                    configRowsToDelete.add(deviceWrapper.getDevice().getUniqueId());
                    prepareDevicePush(devicesToPush, secureConfigs, deviceWrapper);
                }
            }

            // Devices go first, then secure configs; config rows of devices whose pushes
            // succeeded are deleted last.
            pushDevices(devicesToPush);
            pushSecureConfigs(secureConfigs);
            // For example, pushing A, B and C where B's update fails deletes the config rows of A
            // and C only; a failed secure config upload also keeps its device's row.
            configRowsToDelete.removeAll(failedPushIds);
            deleteConfigRows(configRowsToDelete);

            // Posted even when no device needed pushing.
            KontaktInjector.getComponent().getBus().post(new ConfigPushEvent());
        } catch (RemoteException e) {
            Log.e(TAG, "Message - " + e.getMessage());
        }
    }

    /**
     * Passes an empty id set to the download; which devices api.fetchDevicesByIds() returns for it
     * is decided by the API service.
     */
    private boolean syncAllDevices() {
        return syncDevices(new HashSet<String>());
    }

    /**
     * Skipped only when the sync is not forced and the etag check reports nothing changed; returns
     * true either way.
     */
    private boolean syncDevices(Set<String> uniqueIds) {
        Log.i(TAG, "Devices sync started.");
        if (!isForceSync() && isAlreadySynced()) {
            Log.d(TAG, "Devices already synced.");
        } else {
            List<String> fetchedUniqueIds = new ArrayList<>();
            fetchDevices(uniqueIds, fetchedUniqueIds);

            enqueueDeviceFetch();

            Log.d(TAG, "Downloaded devices count = " + fetchedUniqueIds.size());
        }
        return true;
    }

    /**
     * A null response for the stored device etag is taken to mean nothing changed; an IO or cloud
     * error returns false, so the download runs.
     */
    private boolean isAlreadySynced() {
        try {
            if (api.fetchDevices(getDeviceEtag()) == null) {
                return true;
            }
        } catch (IOException | KontaktCloudException e) {
            Log.e(TAG, "Message - " + e.getMessage());
        }

        return false;
    }

    /**
     * A failure raises the retry counter and repeats the whole download recursively while
     * isSyncAllowed() and canRetry() hold; after that the error is only logged.
     */
    private void fetchDevices(Set<String> uniqueIds, List<String> fetchedDeviceIds) {
        try {
            downloadDevices(uniqueIds, fetchedDeviceIds);
            resetRetry();
        } catch (IOException | KontaktCloudException e) {
            incrementRetry();
            Log.e(TAG, "Message - " + e.getMessage());
            if (isSyncAllowed() && canRetry()) {
                fetchDevices(uniqueIds, fetchedDeviceIds);
            }
        }
    }

    /**
     * If sync stopped being allowed during the request, the devices are discarded: no ids are
     * collected, nothing is stored and no credentials are fetched.
     */
    private void downloadDevices(Set<String> uniqueIds, List<String> fetchedDeviceIds) throws IOException, KontaktCloudException {
        List<Device> devices = api.fetchDevicesByIds(uniqueIds);

        if (isSyncAllowed()) {
            for (Device device : devices) {
                fetchedDeviceIds.add(device.getUniqueId());
            }

            storeDevices(devices);
            // Credentials are fetched after the devices are stored, and only for the devices of
            // this download.
            syncCredentials(devices);
        }
    }

    /**
     * An empty device list returns before any request. A failure raises the retry counter and
     * requests credentials for all the devices again. The counter is reset on success even when
     * persisting was skipped because sync is no longer allowed.
     */
    private void syncCredentials(Collection<Device> devices) {
        if (devices.isEmpty()) {
            return;
        }

        Log.d(TAG, "Syncing credentials for " + devices.size() + " devices.");
        try {
            List<Credentials> fetchedCredentials = api.fetchCredentials(devices);
            Log.d(TAG, "Fetched " + fetchedCredentials.size() + " credentials.");
            if (isSyncAllowed()) {
                persistCredentials(fetchedCredentials);
            }
            resetRetry();
        } catch (IOException | KontaktCloudException e) {
            incrementRetry();
            Log.e(TAG, "Message - " + e.getMessage());
            if (isSyncAllowed() && canRetry()) {
                syncCredentials(devices);
            }
        }
    }

    /**
     * A secure device is pushed as a new Device carrying only location, alias, firmware and model,
     * with no credentials applied. Its config is queued for the secure upload only when its secure
     * response is non-empty. Any other device is pushed as stored, with its stored credentials
     * applied if they exist.
     */
    private void prepareDevicePush(List<Pair<String, Device>> devicesToPush,
                                   List<Config> secureConfigs, DeviceWrapper wrapper) {
        Device device = wrapper.getDevice();
        Config config = device.getConfig();
        String uniqueId = device.getUniqueId();
        SDKOptional<Credentials> deviceCredentials = persistence.getCredentials(uniqueId);

        boolean isSecure = DeviceUtilsWrapper.isSecure(device);
        if (isSecure) {
            device = new Device.Builder()
                    .latitude(device.getLatitude())
                    .longitude(device.getLongitude())
                    .alias(device.getAlias())
                    .firmware(device.getFirmware())
                    .model(device.getModel())
                    .build();

            if (!TextUtils.isEmpty(config.getSecureResponse())) {
                secureConfigs.add(config);
            }
        }

        if (deviceCredentials.isPresent() && !isSecure) {
            // no need to update credentials if device is secure
            device.applyCredentials(deviceCredentials.get());
        }
        // The unique id travels beside the device because the rebuilt secure Device is built
        // without one.
        devicesToPush.add(new Pair<>(uniqueId, device));
    }

    /**
     * Uploads all secure configs in one request, so a single failure marks every one of their ids
     * failed. IO errors are not retried. A cloud timeout is retried while canRetry() holds, and
     * any other cloud error resets the counter.
     */
    private void pushSecureConfigs(List<Config> secureConfigs) {
        if (secureConfigs.isEmpty()) {
            Log.d(TAG, "No need to sync secure configs");
            return;
        }

        try {
            uploadSecureConfigs(secureConfigs);
            resetRetry();
        } catch (IOException e) {
            Log.e(TAG, "Message - " + e.getMessage());
            for (Config secureConfig : secureConfigs) {
                failedPushIds.add(secureConfig.getUniqueId());
            }
        } catch (KontaktCloudException e) {
            Log.e(TAG, "Message - " + e.getMessage());
            incrementRetry();
            // Timeouts are retried recursively while retries remain.
            if (isTimeout(e) && canRetry()) {
                pushSecureConfigs(secureConfigs);
            } else {
                resetRetry();
                for (Config secureConfig : secureConfigs) {
                    failedPushIds.add(secureConfig.getUniqueId());
                }
            }
        }
    }

    /**
     * The devices are marked synced only after the upload succeeds, in one batch, and ids with no
     * stored device are skipped; ClearIgnoredEvent is posted afterwards.
     */
    private void uploadSecureConfigs(List<Config> secureConfigs) throws IOException, KontaktCloudException {
        api.applySecureConfigs(secureConfigs);

        ArrayList<ContentProviderOperation> deviceOperations = new ArrayList<>();
        for (Config secureConfig : secureConfigs) {
            deviceOperations.addAll(markDeviceSynced(secureConfig.getUniqueId()));
        }
        persistence.applyBatch(deviceOperations);

        KontaktInjector.getComponent().getBus().post(new ClearIgnoredEvent(true));
    }

    /**
     * Devices are pushed one at a time, each with its own retries, so one failure does not stop
     * the others.
     */
    private void pushDevices(List<Pair<String, Device>> devicesToPush) {
        for (Pair<String, Device> entry : devicesToPush) {
            pushDevice(entry.first, entry.second);
        }
    }

    /**
     * On success the device row is marked synced and the batch result count is added to
     * numInserts. An IO error fails the id at once. A cloud timeout is retried while canRetry()
     * holds; other cloud errors reset the counter and fail the id.
     */
    private void pushDevice(String uniqueId, Device device) {
        try {
            api.updateDevice(uniqueId, device);
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.addAll(markDeviceSynced(uniqueId));
            ContentProviderResult[] deviceUpdateResults = persistence.applyBatch(operations);
            syncResult.stats.numInserts += deviceUpdateResults.length;
            resetRetry();
        } catch (IOException e) {
            Log.e(TAG, "Message - " + e.getMessage());
            failedPushIds.add(uniqueId);
        } catch (KontaktCloudException e) {
            Log.e(TAG, "Message - " + e.getMessage());
            incrementRetry();
            if (isTimeout(e) && canRetry()) {
                pushDevice(uniqueId, device);
            } else {
                resetRetry();
                failedPushIds.add(uniqueId);
            }
        }
    }

    /**
     * Returns an empty list when no device with that id is stored. Otherwise it returns one update
     * that writes the whole wrapper with SYNC_NOT_NEED status and enabled set.
     */
    private List<ContentProviderOperation> markDeviceSynced(String uniqueId) {
        List<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        final SDKOptional<DeviceWrapper> optionalDevice = persistence.getDevice(uniqueId);

        if (!optionalDevice.isPresent()) {
            Log.w(TAG, "Device not found");
        } else {
            DeviceWrapper deviceWrapper = optionalDevice.get();

            deviceWrapper.setRestSyncStatus(RestSyncStatus.SYNC_NOT_NEED);
            deviceWrapper.setEnabled(true);

            ContentProviderOperation operation = SyncUtils
                    .updateOperation(DeviceContract.contentUri,
                            deviceWrapper,
                            "unique_id =?",
                            new String[]{
                                    deviceWrapper.getDevice().getUniqueId()
                            });

            contentProviderOperations.add(operation);
        }
        return contentProviderOperations;
    }

    /**
     * One delete per id, applied in a single batch.
     */
    private void deleteConfigRows(List<String> configRowsToDelete) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (String uniqueId : configRowsToDelete) {
            operations.add(buildConfigDeleteOperation(uniqueId));
        }

        persistence.applyBatch(operations);
    }

    private ContentProviderOperation buildConfigDeleteOperation(final String uniqueId) {
        return SyncUtils.deleteOperation(ConfigContract.contentUri, "unique_id =?", new String[]{uniqueId});
    }

    /**
     * Each credential becomes an update if credentials for its unique id are already stored, and
     * an insert otherwise. For example, two stored and one new give two updates and one insert in
     * the stats.
     */
    private void persistCredentials(List<Credentials> credentials) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int insertsCount = 0;
        int updatesCount = 0;
        for (Credentials credential : credentials) {
            ContentProviderOperation operation;
            String uniqueId = credential.getUniqueId();

            CredentialsContentValues credentialsData = CredentialsContentValues.fromCredentials(credential);
            if (persistence.hasCredentials(uniqueId)) {
                // already there?
                operation = credentialsData.toUpdateOperation(uniqueId);
                updatesCount++;
            } else {
                operation = credentialsData.toInsertOperation();
                insertsCount++;
            }
            operations.add(operation);
        }

        notifyCredentialsPersisting();
        persistence.applyBatch(operations);
        notifyCredentialsPersisted();

        syncResult.stats.numInserts += insertsCount;
        syncResult.stats.numUpdates += updatesCount;
    }

    /**
     * In memory mode the devices go to DeviceMemoryCache and no sync stats are counted; they reach
     * the database only through flushMemoryCache().
     */
    private void storeDevices(Collection<Device> devices) {
        if (syncHelper.isInMemoryMode()) {
            DeviceMemoryCache.addDevices(devices);
            Log.i(TAG, "Stored " + devices.size() + " devices in memory cache");
        } else {
            persistDevices(devices);
        }
    }

    /**
     * Uses the same insert-or-update split as the credentials, with each device checked against
     * the table before the batch runs.
     */
    private void persistDevices(Collection<Device> devices) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int insertsCount = 0;
        int updatesCount = 0;
        for (Device device : devices) {
            ContentProviderOperation operation;
            String uniqueId = device.getUniqueId();
            DeviceContentValues deviceData = DeviceContentValues.fromDevice(device);
            if (persistence.hasDevice(uniqueId)) {
                // already there?
                operation = deviceData.toUpdateOperation(uniqueId);
                updatesCount++;
            } else {
                operation = deviceData.toInsertOperation();
                insertsCount++;
            }
            operations.add(operation);
        }
        persistence.applyBatch(operations);
        syncResult.stats.numInserts += insertsCount;
        syncResult.stats.numUpdates += updatesCount;
    }

    /**
     * Requests devices for the current etag asynchronously; devicesCallback saves the returned
     * etag.
     */
    private void enqueueDeviceFetch() {
        api.fetchDevicesAsync(getDeviceEtag(), devicesCallback);
    }

    private void notifyDevicesPersisting() {
        SyncNotifier.send(new SyncEvent("Devices sync", "Persisting in database"));

        Log.d(TAG, "Persisting in database");
    }

    private void notifyDevicesPersisted() {
        SyncNotifier.send(new SyncEvent("Devices sync", "Persisted in database"));

        Log.d(TAG, "Persisted in database");
    }

    private void notifyCredentialsPersisting() {
        SyncNotifier.send(new SyncEvent("Credentials sync", "Persisting in database"));

        Log.d(TAG, "Persisting in database");
    }

    private void notifyCredentialsPersisted() {
        SyncNotifier.send(new SyncEvent("Credentials sync", "Persisted in database"));

        Log.d(TAG, "Persisted in database");
    }
}
