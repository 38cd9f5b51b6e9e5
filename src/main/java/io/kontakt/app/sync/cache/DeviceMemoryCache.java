/*
 * Keeps downloaded devices in a static map keyed by unique id. DeviceSyncManager fills it in
 * memory mode, ConfigSyncManager disables the entries whose configs it downloaded, and
 * flushMemoryCache() later writes every entry to the database and empties the map.
 */
package io.kontakt.app.sync.cache;

import com.kontakt.sdk.android.common.model.Device;

import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceMemoryCache {

    /**
     * One map shared by every caller in the process; adding a device again under the same unique
     * id replaces the earlier wrapper.
     */
    private static final Map<String, DeviceWrapper> cache = new HashMap<>();

    public static void addDevices(Collection<Device> devices) {
        for (Device device : devices) {
            DeviceWrapper wrapper = new DeviceWrapper.Builder()
                    .setDevice(device)
                    .setRestSyncStatus(RestSyncStatus.SYNC_NOT_NEED)
                    .setEnabled(1)
                    .build();
            cache.put(device.getUniqueId(), wrapper);
        }
    }

    public static List<DeviceWrapper> getDeviceWrappers() {
        return new ArrayList<>(cache.values());
    }

    public static Set<String> getUniqueIds() {
        // Returns the map's live key view, so later adds or clears show through it.
        return cache.keySet();
    }

    public static void clear() {
        cache.clear();
    }

    public static boolean isEmpty() {
        return cache.isEmpty();
    }

    /**
     * Ids with no cached wrapper are skipped.
     */
    public static void updateSyncStatus(List<String> uniqueIds, boolean enabled) {
        for (String uniqueId : uniqueIds) {
            DeviceWrapper wrapper = cache.get(uniqueId);
            if (wrapper != null) {
                wrapper.setEnabled(enabled);
            }
        }
    }
}
