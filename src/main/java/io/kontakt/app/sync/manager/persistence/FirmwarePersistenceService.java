/*
 * Finds the firmware records to update during sync. It queries the firmware table, leaving out
 * firmware the caller already holds, then drops any firmware that targets a device outside the
 * given id set. Device ids come from the static DeviceMemoryCache when it holds entries, otherwise
 * from the device table.
 */
package io.kontakt.app.sync.manager.persistence;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.async.KontaktAsyncQueryHandler;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.contract.FirmwareContract;
import io.kontakt.app.sync.cache.DeviceMemoryCache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FirmwarePersistenceService extends PersistenceService<Firmware> {

    public FirmwarePersistenceService(ContentProviderClient client, KontaktAsyncQueryHandler queryHandler) {
        super(client, queryHandler);
    }

    /**
     * Reads unique ids of stored devices. Reads from memory cache if available.
     */
    public Set<String> getUniqueIds() {
        // A non-empty cache wins; the database is read only when nothing is cached, and any
        // failure in the query yields an empty set.
        if (!DeviceMemoryCache.isEmpty()) {
            return (DeviceMemoryCache.getUniqueIds());
        }

        Set<String> uniqueIds;
        Cursor c = null;
        try {
            c = wrapCursor(client.query(DeviceContract.contentUri, new String[]{
                    "unique_id"}, null, null, null));
            uniqueIds = new HashSet<>();
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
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

    public Collection<Firmware> getFirmwaresExcluding(Set<Firmware> firmwares, Set<String> uniqueIds) {
        Collection<Firmware> firmwaresList = null;
        StringBuilder sb = new StringBuilder();
        boolean firstInvoke = true;

        for (Firmware firmware : firmwares) {
            if (firstInvoke) {
                firstInvoke = false;
            } else {
                sb.append(",");
            }

            // Each id is wrapped in single quotes, so for ids 5 and 7 the clause becomes
            // firmware_id NOT IN ('5','7').
            sb.append("'").append(firmware.getId().toString()).append("'");
        }

        // An empty firmware set leaves the selection null, so every firmware row is read.
        String select = TextUtils.isEmpty(sb) ? null : "firmware_id" + " NOT IN (" + sb.toString() + ")";
        Cursor cursor;
        try{
            cursor = wrapCursor(client.query(FirmwareContract.contentUri, null, select, null, null));


            // try-with-resources on the alias closes the cursor after mapping and filtering, even
            // if either throws.
            try( Cursor c = cursor ) {
                List<Firmware> firmwaresToUpdate = ContentMapper.getList(cursor, ContentMapper.cursorToFirmware);

                removeUnsupportedFirmware(uniqueIds, firmwaresToUpdate);

                firmwaresList = Collections.unmodifiableCollection(firmwaresToUpdate);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Stays null when the query throws RemoteException, so in that case callers get null
        // rather than an empty collection.
        return firmwaresList;
    }

    private void removeUnsupportedFirmware(Set<String> uniqueIds, Collection<Firmware> firmwaresToUpdate) {
        Iterator<Firmware> iterator = firmwaresToUpdate.iterator();

        while(iterator.hasNext()) {
            Firmware firmware = iterator.next();
            // A firmware is kept only if every one of its device ids is in uniqueIds. The first
            // missing id removes it through the iterator, and break stops scanning the ids of the
            // removed element. A firmware with no device ids is kept.
            for (String uniqueId : firmware.getDeviceUniqueIds()) {
                if (!uniqueIds.contains(uniqueId)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }
}
