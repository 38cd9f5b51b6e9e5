/*
 * Queries the device table through the content provider, either looking one device up by unique id
 * or listing the devices whose location sync status needs a sync. findByUniqueId runs the same
 * lookup as getDevice, and each cursor is closed by its try block once mapping is done.
 */
package io.kontakt.app.database.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.LocationSyncStatus;
import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.contract.DeviceContract;

import java.util.List;

/**
 * Reads devices through the content provider.
 */
public class DeviceRepositoryImpl implements DeviceRepository {

    private final ContentResolver contentResolver;

    public DeviceRepositoryImpl(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public DeviceWrapper getDevice(String uniqueId) {
        try (Cursor cursor = DatabaseManager.nonNullCursor(contentResolver.query(DeviceContract.contentUri, null,
                DeviceContract.Table.COLUMN_UNIQUE_ID + " =?", new String[]{uniqueId}, null))) {
            // Exactly one row maps to a device; zero or several matches return null.
            return cursor.getCount() == 1 ? ContentMapper.getDeviceWrapper(cursor) : null;
        }
    }

    @Override
    public DeviceWrapper findByUniqueId(String uniqueId) {
        return getDevice(uniqueId);
    }

    @Override
    public List<DeviceWrapper> getDevices() {
        // Selection arguments are strings, so the status value goes through String.valueOf.
        // getList maps every row with that status before the cursor closes.
        try (Cursor cursor = DatabaseManager.nonNullCursor(contentResolver.query(DeviceContract.contentUri, null,
                DeviceContract.Table.COLUMN_LOCATION_SYNC_STATUS + " =?",
                new String[]{String.valueOf(LocationSyncStatus.SYNC_NEEDED.getValue())}, null))) {
            return ContentMapper.getList(cursor, ContentMapper.cursorToDeviceWrapper);
        }
    }
}
