/*
 * Answers device and config questions for sync by querying a ContentProviderClient through the
 * helpers inherited from PersistenceService. The two id lookups first read the static
 * DeviceMemoryCache and fall back to the device table only when it is empty, so the cache and the
 * table must agree or results will differ by path. getUniqueIds, getMatchingIds and hasConfig turn
 * any exception into an empty set or false. getConfig turns only RemoteException into null, and
 * getUnsynchronizedDevices lets RemoteException reach the caller.
 */
package io.kontakt.app.sync.manager.persistence;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.RemoteException;

import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Model;

import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.ContentMapperUtil;
import io.kontakt.app.database.async.KontaktAsyncQueryHandler;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.sync.cache.DeviceMemoryCache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ConfigPersistenceService extends PersistenceService<Config> {

    public ConfigPersistenceService(ContentProviderClient client, KontaktAsyncQueryHandler queryHandler) {
        super(client, queryHandler);
    }

    /**
     * Reads unique ids of stored devices. Reads from memory cache if available.
     */
    public Set<String> getUniqueIds() {
        // A non-empty cache short-circuits the database read, so the query below runs only when
        // nothing is cached.
        if (!DeviceMemoryCache.isEmpty()) {
            return DeviceMemoryCache.getUniqueIds();
        }

        Set<String> uniqueIds;
        Cursor c = null;
        try {
            c = wrapCursor(client.query(DeviceContract.contentUri, new String[]{
                    "unique_id", "firmware_version"}, null, null, null));
            // The set is created only after the query succeeds, and the catch builds a fresh empty
            // one, so a failure part-way through the loop yields an empty result instead of a
            // partial one.
            uniqueIds = new HashSet<>();
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Column 0 is unique_id, by its position in the projection above.
                    uniqueIds.add(c.getString(0));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            uniqueIds = new HashSet<>();
        } finally {
            closeQuietly(c);
        }

        return uniqueIds;
    }

    /**
     * Reads unique ids of stored devices that are among the given ids and whose model and
     * firmware version pass the device utils check. Reads from memory cache if available.
     */
    public Set<String> getMatchingIds(Set<String> uniqueIds) {
        // Cached devices are filtered by the same two checks as the stored rows below.
        if (!DeviceMemoryCache.isEmpty()) {
            // Filtering is against the caller's set: an id the caller did not pass is dropped even
            // if its device passes the check, and an empty input set yields an empty result.
            Set<String> cachedIds = new HashSet<>();
            for (DeviceWrapper wrapper : DeviceMemoryCache.getDeviceWrappers()) {
                String uniqueId = wrapper.getDevice().getUniqueId();
                if (DeviceUtilsWrapper.isSecure(wrapper.getDevice()) && uniqueIds.contains(uniqueId)) {
                    cachedIds.add(uniqueId);
                }
            }
            return cachedIds;
        }

        Set<String> matchingIds;
        Cursor c = null;
        try {
            c = wrapCursor(client.query(DeviceContract.contentUri, new String[]{
                    "unique_id", "firmware_version", "model"},
                    null, null, null));

            matchingIds = new HashSet<>();
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    String uniqueId = c.getString(0);
                    String firmwareVersion = c.getString(1);
                    // The stored model text is parsed first because this isSecure overload takes a
                    // Model and the firmware version string rather than a device object.
                    Model model = ContentMapperUtil.parseModel(c.getString(2));

                    if (DeviceUtilsWrapper.isSecure(model, firmwareVersion) && uniqueIds.contains(uniqueId)) {
                        matchingIds.add(uniqueId);
                    }

                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure on any row, including one raised by parsing or by the check, discards the
            // ids already collected.
            matchingIds = new HashSet<>();
        } finally {
            closeQuietly(c);
        }

        return matchingIds;
    }

    public Collection<DeviceWrapper> getUnsynchronizedDevices(Collection<String> uniqueDeviceIds) throws RemoteException {
        // Builds a comma-separated list of escaped literals; for ids a and b the selection becomes
        // device_synchronized = 0 AND unique_id NOT IN ('a','b').
        StringBuilder sb = new StringBuilder();
        for (String uniqueId : uniqueDeviceIds) {
            if (sb.length() != 0) {
                sb.append(",");
            }

            // quoted and escaped SQL literal
            sb.append(DatabaseUtils.sqlEscapeString(uniqueId));
        }

        String select;
        // With no ids to exclude, only the flag filters rows, so every device with
        // device_synchronized = 0 is returned.
        if (uniqueDeviceIds.isEmpty()) {
            select = "device_synchronized = 0";
        } else {
            select = "device_synchronized = 0"
                    + " AND " + "unique_id" + " NOT IN (" + sb.toString() + ")";
        }

        Collection<DeviceWrapper> devices;
        // The cursor closes when the block ends, even if mapping fails, and a RemoteException from
        // the query propagates as declared.
        try (Cursor cursor = wrapCursor(client.query(DeviceContract.contentUri, null, select, null, null))) {
            devices = Collections.unmodifiableCollection(ContentMapper.getList(cursor, ContentMapper.cursorToDeviceWrapper));
        }

        return devices;
    }

    public boolean hasConfig(String uniqueId) {
        Cursor cursor = null;
        String[] selectionArgs = new String[]{uniqueId};
        String[] documentColumn = new String[]{"unique_id"};
        try {
            cursor = wrapCursor(client.query(ConfigContract.contentUri, documentColumn, "unique_id =?", selectionArgs, null));
            // Zero rows gives false and one gives true; more rows make hasSingleRow throw, which
            // the catch also turns into false, so a duplicated config reads as absent.
            return hasSingleRow(cursor);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    public Config getConfig(String uniqueId) {
        Cursor cursor = null;
        Config config;
        String[] selectionArgs = new String[]{uniqueId};
        try {
            cursor = wrapCursor(client.query(ConfigContract.contentUri, null, "unique_id =?", selectionArgs, null));
            // Only RemoteException is caught here, so an exception from mapping reaches the caller
            // after the finally closes the cursor.
            config = ContentMapper.getSingle(cursor, ContentMapper.cursorToConfig);
        } catch (RemoteException e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }

        return config;
    }

}
