/*
 * Reads device records and their stored credentials through the ContentProviderClient held by
 * PersistenceService. It queries the device table by unique_id or sync_status and the credentials
 * table by device_unique_id. Unlike the config and firmware services it never consults the memory
 * cache, so every call goes to the provider. Each method wraps the cursor, reads or maps rows, and
 * closes the cursor in a finally or try-with-resources block.
 */
package io.kontakt.app.sync.manager.persistence;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.kontakt.sdk.android.common.model.Credentials;
import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.async.KontaktAsyncQueryHandler;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.contract.DeviceCredentialsContract;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DevicePersistenceService extends PersistenceService<DeviceWrapper> {
    /**
     * Tag for the log line written when reading credentials fails.
     */
    private final static String TAG = DevicePersistenceService.class.getSimpleName();

    public DevicePersistenceService(ContentProviderClient client, KontaktAsyncQueryHandler queryHandler) {
        super(client, queryHandler);
    }

    public SDKOptional<DeviceWrapper> getDevice(String uniqueId){
        Cursor c = null;
        SDKOptional<DeviceWrapper> optCreds;
        Uri uri = DeviceContract.contentUri;
        String[] selectionArgs = new String[]{uniqueId};

        try{
            c = wrapCursor(client.query(uri, null, "unique_id =?", selectionArgs, null));

            // Any exception raised by the query or by getDeviceWrapper is caught below and
            // reported as absent.
            DeviceWrapper wrapper = ContentMapper.getDeviceWrapper(c);
            optCreds = SDKOptional.of(wrapper);
        } catch (Exception e) {
            optCreds = SDKOptional.absent();
        } finally {
            closeQuietly(c);
        }

        return optCreds;
    }

    public Collection<DeviceWrapper> getDevicesByStatus(RestSyncStatus status) throws RemoteException {
        // The status goes in as its numeric value in string form, since selection arguments are
        // strings; a RemoteException propagates, and try-with-resources still closes the cursor.
        String[] selectionArgs = new String[]{String.valueOf(status.getValue())};
        try (Cursor cursor = wrapCursor(client.query(DeviceContract.contentUri, null,
                "sync_status =?",
                selectionArgs, null))) {
            // The mapped list is returned as is, not wrapped as unmodifiable the way getAllDevices
            // does.
            return ContentMapper.getList(cursor, ContentMapper.cursorToDeviceWrapper);
        }
    }

    public Set<String> getUniqueIds() {
        Cursor cursor = null;
        Set<String> uniqueIds;
        try {
            cursor = wrapCursor(client.query(DeviceContract.contentUri, new String[]{"unique_id"},
                    null, null, null));
            // Always reads the table; a failure at any row discards the earlier ids and yields an
            // empty set.
            uniqueIds = new HashSet<>();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    uniqueIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            uniqueIds = new HashSet<>();
        } finally {
            closeQuietly(cursor);
        }

        return uniqueIds;
    }

    public Collection<DeviceWrapper> getAllDevices() {
        Cursor cursor = null;
        Collection<DeviceWrapper> deviceWrappers;
        try {
            cursor = wrapCursor(client.query(DeviceContract.contentUri, null, null, null, null));
            // Only RemoteException is caught: on it the stack trace is printed and an immutable
            // empty list is returned, while mapping errors propagate after the cursor is closed.
            deviceWrappers = Collections.unmodifiableCollection(ContentMapper.getList(cursor, ContentMapper.cursorToDeviceWrapper));
        } catch (RemoteException e) {
            e.printStackTrace();
            deviceWrappers = Collections.emptyList();
        } finally{
            closeQuietly(cursor);
        }

        return deviceWrappers;
    }

    public boolean hasCredentials(String uniqueId) {
        Cursor cursor = null;
        Uri uri = DeviceCredentialsContract.contentUri;
        String[] projection = new String[]{"device_unique_id"};
        String[] selectionArgs = new String[]{uniqueId};

        try {
            cursor = wrapCursor(client.query(uri, projection, "device_unique_id =?", selectionArgs, null));
            // Zero rows is false and one is true; two or more rows make hasSingleRow throw, which
            // the catch turns into false, so duplicated credentials count as none.
            return hasSingleRow(cursor);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    public boolean hasDevice(String uniqueId) {
        Cursor cursor = null;
        String[] selectionArgs = new String[]{uniqueId};
        String[] documentColumn = new String[]{"unique_id"};
        try {
            cursor = wrapCursor(client.query(DeviceContract.contentUri, documentColumn, "unique_id =?", selectionArgs, null));
            // Same rules as hasCredentials applied to the device table, so duplicated unique_id
            // rows read as no device.
            return hasSingleRow(cursor);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    public SDKOptional<Credentials> getCredentials(String uniqueId) {
        Cursor c = null;
        SDKOptional<Credentials> credentials;
        String[] projection = new String[]{"password", "master_password"};
        String[] selectionArgs = new String[]{uniqueId};

        try {
            c = wrapCursor(client.query(DeviceCredentialsContract.contentUri,
                    projection, "device_unique_id =?",
                    selectionArgs, null));

            // Only the first row is read; further rows for the same id are ignored, and no row
            // gives absent.
            if (c.moveToFirst()){
                int index = c.getColumnIndex("password");
                // Arguments go in as master password, then password, then the id; getColumnIndex
                // resolves each column by name, so the order of the projection does not matter.
                Credentials credentialsInstance = Credentials.create(
                        c.getString(c.getColumnIndex("master_password")),
                        c.getString(index),
                        uniqueId);

                credentials = SDKOptional.of(credentialsInstance);
            } else {
                credentials = SDKOptional.absent();
            }
        } catch (RemoteException e) {
            // Only RemoteException is handled; other exceptions propagate after the finally closes
            // the cursor.
            Log.e(TAG, e.getMessage());
            credentials = SDKOptional.absent();
        } finally {
            closeQuietly(c);
        }

        return credentials;
    }

}
