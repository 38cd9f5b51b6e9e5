/*
 * Issues KontaktCloud device requests: fetching devices by unique ids with paging, fetching
 * credentials in batches, updating a device, applying secure configs, and listing all devices with
 * an optional eTag. Fetched device lists are narrowed to beacons and gateways, and each page or
 * batch sends a running total through SyncNotifier. Paging and batching stop early when isOnline
 * fails, so callers may receive partial lists. Cloud errors propagate as IOException or
 * KontaktCloudException.
 */
package io.kontakt.app.sync.manager.api;

import android.util.Log;

import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.api.executor.devices.DevicesRequestExecutor;
import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.paginated.CredentialsList;
import com.kontakt.sdk.android.cloud.response.paginated.Devices;
import com.kontakt.sdk.android.common.Order;
import com.kontakt.sdk.android.common.model.Access;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Credentials;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.OrderBy;
import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.sync.manager.DeviceSyncManager;
import io.kontakt.app.sync.notifier.SyncEvent;
import io.kontakt.app.sync.notifier.SyncNotifier;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class DeviceApiService extends ApiService {

    private static final String logTag = DeviceSyncManager.class.getSimpleName();
    /**
     * Device types kept by filterSupportedDevices; any other type is dropped from fetched pages.
     */
    private static final Set<DeviceType> supportedDeviceTypes = EnumSet.of(DeviceType.BEACON, DeviceType.GATEWAY);

    public DeviceApiService(AppController controller, KontaktCloud cloud) {
        super(controller, cloud);
    }

    /**
     * Requests only devices the account owns or supervises, 50 per page, then follows next-page
     * links through fetchDevicePage.
     */
    public List<Device> fetchDevicesByIds(Set<String> uniqueIds) throws IOException, KontaktCloudException {
        List<Device> result = new ArrayList<>();
        List<String> params = new ArrayList<>();
        params.addAll(uniqueIds);

        Devices devices = cloud.devices()
                .fetch()
                .withIds(params)
                .access(Access.OWNER, Access.SUPERVISOR)
                .maxResult(50)
                .execute();

        // A page with null content adds nothing but still triggers the total notification.
        if (devices.getContent() != null) {
            result.addAll(filterSupportedDevices(devices.getContent()));
        }

        notifyDevicesTotal(result.size());

        // The first page is returned even when offline; further pages are fetched only while
        // online.
        if (devices.getSearchMeta().hasNextResultsURI() && isOnline()) {
            fetchDevicePage(devices.getSearchMeta().getNextResultsURI(), result);
        }

        return result;
    }

    /**
     * Appends each page's supported devices to the shared list and recurses on the next-results
     * URI, so recursion depth grows with the page count; the offline check at entry ends the chain
     * with what was gathered.
     */
    private void fetchDevicePage(String pageUri, List<Device> devices)
            throws IOException, KontaktCloudException {
        if (!isOnline()) return;

        Devices devicesList = cloud.devices()
                .fetchFromUrl(pageUri)
                .execute();

        List<Device> devicesFound = devicesList.getContent();
        if (devicesFound != null) {
            devices.addAll(filterSupportedDevices(devicesFound));
        }

        // Counts devices after filtering, summed across all pages so far.
        notifyDevicesTotal(devices.size());

        if (devicesList.getSearchMeta().hasNextResultsURI()) {
            fetchDevicePage(devicesList.getSearchMeta().getNextResultsURI(), devices);
        }
    }

    /**
     * Only devices with OWNER or SUPERVISOR access contribute ids, requested in batches of 100;
     * for example 250 eligible devices need batches of 100, 100 and 50.
     */
    public List<Credentials> fetchCredentials(Collection<Device> devices)
            throws IOException, KontaktCloudException {
        List<Credentials> fetchedCredentials = new ArrayList<>();
        Queue<String> deviceUniqueIds = new ArrayDeque<>(devices.size());

        for (Device device : devices) {
            Access access = device.getAccess();
            if (access == Access.OWNER || access == Access.SUPERVISOR) {
                deviceUniqueIds.add(device.getUniqueId());
            }
        }

        // Thrown before any request when no device qualifies, carrying code 404.
        if (deviceUniqueIds.isEmpty()) {
            throw new KontaktCloudException("Credentials not found", 404);
        }

        List<String> ids = new ArrayList<>();

        // Going offline stops the loop and returns the credentials gathered so far.
        while (!deviceUniqueIds.isEmpty() && isOnline()) {
            // The batch list is reused, so it is cleared before drainQueue refills it; without
            // this earlier ids would be resent.
            ids.clear();
            drainQueue(deviceUniqueIds, ids, 100);

            CredentialsList credentialsList = cloud.devices()
                    .credentials(ids)
                    .maxResult(100)
                    .execute();

            if (credentialsList.getContent() != null) {
                fetchedCredentials.addAll(credentialsList.getContent());
            }

            notifyCredentialsTotal(fetchedCredentials.size());
        }

        return fetchedCredentials;
    }

    public String updateDevice(String id, Device edited) throws IOException, KontaktCloudException {
        // force is true exactly when DeviceUtilsWrapper reports the edited device as not secure.
        return cloud.devices().update(id)
                .force(!DeviceUtilsWrapper.isSecure(edited))
                .with(edited)
                .execute();
    }

    public void applySecureConfigs(List<Config> configs) throws IOException, KontaktCloudException {
        // Configs are sent one request at a time; an exception stops the loop, leaving earlier
        // requests already sent.
        for (Config config : configs) {
            cloud.devices()
                    .applySecureConfigs(config)
                    .execute();
        }
    }

    public Devices fetchDevices(SDKOptional<String> eTag) throws IOException, KontaktCloudException {
        // Lists up to 100 devices, most recently updated first, with no access or type filter,
        // unlike fetchDevicesByIds.
        DevicesRequestExecutor requestExecutor = cloud.devices()
                .fetch()
                .orderBy(OrderBy.LAST_UPDATE, Order.DESC)
                .maxResult(100);

        if (eTag.isPresent()) {
            requestExecutor.eTag(eTag.get());
        }
        return requestExecutor.execute();
    }

    public void fetchDevicesAsync(SDKOptional<String> eTag, CloudCallback<Devices> callback) {
        DevicesRequestExecutor requestExecutor = cloud.devices()
                .fetch()
                .orderBy(OrderBy.LAST_UPDATE, Order.DESC)
                .maxResult(100);

        if (eTag.isPresent()) {
            requestExecutor.eTag(eTag.get());
        }
        requestExecutor.execute(callback);
    }

    private List<Device> filterSupportedDevices(List<Device> fetched) {
        List<Device> filtered = new ArrayList<>();
        for (Device device : fetched) {
            if (supportedDeviceTypes.contains(device.getDeviceType())) {
                filtered.add(device);
            }
        }
        return filtered;
    }

    private void notifyDevicesTotal(int totalFetched) {
        String logMessage = "Total fetched devices: " + totalFetched;
        SyncNotifier.send(new SyncEvent("Devices sync", logMessage));
        Log.d(logTag, logMessage);
    }

    private void notifyCredentialsTotal(int totalFetched) {
        String logMessage = "Total fetched credentials: " + totalFetched;
        SyncNotifier.send(new SyncEvent("Credentials sync", logMessage));
        Log.d(logTag, logMessage);
    }

}
