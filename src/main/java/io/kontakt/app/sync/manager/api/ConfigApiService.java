/*
 * Issues KontaktCloud config requests for beacons. fetchConfigs and fetchConfigsAsync list configs
 * newest update first, attaching an eTag only when one is present, the first blocking and the
 * second reporting through a callback. fetchConfigsByIds copies the given unique ids into a queue
 * and fetchConfigsInBatches drains it batch by batch, choosing the normal or secure endpoint,
 * while the device stays online. IOException and KontaktCloudException from the blocking calls go
 * to the caller.
 */
package io.kontakt.app.sync.manager.api;

import android.util.Log;

import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.api.executor.configs.ConfigsRequestExecutor;
import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.paginated.Configs;
import com.kontakt.sdk.android.cloud.response.paginated.Devices;
import com.kontakt.sdk.android.common.Order;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.OrderBy;
import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.utils.CollectionUtils;
import io.kontakt.app.sync.manager.ConfigSyncManager;
import io.kontakt.app.sync.notifier.SyncEvent;
import io.kontakt.app.sync.notifier.SyncNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class ConfigApiService extends ApiService {

    /**
     * Log messages from this class appear under ConfigSyncManager's tag.
     */
    private static final String logTag = ConfigSyncManager.class.getSimpleName();

    public ConfigApiService(AppController controller, KontaktCloud cloud) {
        super(controller, cloud);
    }

    public Devices fetchDevices(String uniqueId) throws IOException, KontaktCloudException {
        return cloud.devices()
                .fetch()
                .withIds(uniqueId)
                .execute();
    }

    /**
     * Blocking variant; the request is built the same way as in fetchConfigsAsync.
     */
    public Configs fetchConfigs(SDKOptional<String> eTag) throws IOException, KontaktCloudException {
        ConfigsRequestExecutor requestExecutor = cloud.configs()
                .fetch()
                .type(DeviceType.BEACON)
                .orderBy(OrderBy.LAST_UPDATE, Order.DESC);

        if (eTag.isPresent()) {
            requestExecutor.eTag(eTag.get());
        }

        return requestExecutor.execute();
    }

    /**
     * No checked exception is thrown here; outcomes reach the callback.
     */
    public void fetchConfigsAsync(SDKOptional<String> eTag, CloudCallback<Configs> callback) {
        ConfigsRequestExecutor requestExecutor = cloud.configs()
                .fetch()
                .type(DeviceType.BEACON)
                .orderBy(OrderBy.LAST_UPDATE, Order.DESC);

        if (eTag.isPresent()) {
            requestExecutor.eTag(eTag.get());
        }

        requestExecutor.execute(callback);
    }

    public List<Config> fetchConfigsByIds(Set<String> uniqueIds, ConfigType configType)
            throws IOException, KontaktCloudException {

        // The caller's set is copied, so draining the queue leaves it untouched.
        Queue<String> uniqueIdsQueue = new LinkedList<>();
        uniqueIdsQueue.addAll(uniqueIds);

        return fetchConfigsInBatches(configType, uniqueIdsQueue);
    }

    /**
     * Fetches configs for the queued unique ids in batches of 100.
     */
    private List<Config> fetchConfigsInBatches(ConfigType configType, Queue<String> uniqueIdsQueue)
            throws IOException, KontaktCloudException {
        List<Config> result;
        List<String> batch;

        // An empty id set returns an empty list without any request or online check.
        if (uniqueIdsQueue.isEmpty()) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();

            // Losing network or account ends the loop early, returning only the configs gathered
            // so far with no error.
            while (!uniqueIdsQueue.isEmpty() && isOnline()) {
                batch = CollectionUtils.pollUpTo(uniqueIdsQueue, 100);

                // NORMAL uses the beacon config fetch, SECURE the secure config endpoint without a
                // device type; null content is tolerated below.
                List<Config> fetchedConfigs = configType == ConfigType.NORMAL ?
                        fetchNormalConfigs(batch).getContent() : fetchSecureConfigs(batch).getContent();

                // Batches with null or empty content add nothing and send no notification.
                if (fetchedConfigs != null && !fetchedConfigs.isEmpty()) {
                    result.addAll(fetchedConfigs);
                    // Reports the running total, not the batch size: batches of 100 and 40 configs
                    // notify 100, then 140.
                    notifyFetchTotal(configType, result.size());
                }
            }
        }
        return result;
    }


    private Configs fetchNormalConfigs(List<String> uniqueIds) throws IOException, KontaktCloudException {
        return cloud.configs()
                .fetch()
                .type(DeviceType.BEACON)
                .withIds(uniqueIds)
                .execute();
    }

    private Configs fetchSecureConfigs(List<String> uniqueIds) throws IOException, KontaktCloudException {
        return cloud.configs()
                .secure()
                .withIds(uniqueIds)
                .execute();
    }

    private void notifyFetchTotal(ConfigType configType, int totalFetched) {
        String logMessage = "Total fetched " + configType.name() + " configs: " + totalFetched;
        SyncNotifier.send(new SyncEvent("Configs sync", logMessage));
        Log.d(logTag, logMessage);
    }

    public enum ConfigType {
        NORMAL, SECURE
    }
}
