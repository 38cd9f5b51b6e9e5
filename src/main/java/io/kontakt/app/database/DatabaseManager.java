/*
 * Reads and writes device, config, credential, log event, manager and company rows through a
 * ContentResolver, mapping cursors to models with ContentMapper and building device updates with
 * DeviceContentValues. Device lookups select on the unique id column, while manager and company
 * are read as single rows with no selection. Some readers turn any failure into null and others
 * let exceptions propagate, so callers must handle both. saveManager calls getManager and
 * getCompany to choose insert or update, then applies both operations in one batch.
 */
package io.kontakt.app.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.kontakt.sdk.android.common.model.Company;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Credentials;
import com.kontakt.sdk.android.common.model.Manager;

import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.LocationSyncStatus;
import io.kontakt.app.database.contentvalues.DeviceContentValues;
import io.kontakt.app.database.contract.CompanyContract;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.contract.DeviceCredentialsContract;
import io.kontakt.app.database.contract.LogEventContract;
import io.kontakt.app.database.contract.ManagerContract;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

    /**
     * Removes the database file by name, then gets the writable database from the shared helper
     * and closes it when one is returned.
     */
    public static void deleteDatabase(Context context) {
        context.getApplicationContext().deleteDatabase("kontakt_io_database.db");
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
        if (database != null) {
            database.close();
        }
    }

    public DeviceWrapper getDevice(ContentResolver contentResolver, String deviceId) {
        Cursor cursor = null;
        try {
            // Returns null both when the mapper finds nothing and when the query or mapping
            // throws, since every exception is swallowed; the finally block closes the cursor in
            // either case.
            cursor = contentResolver.query(DeviceContract.contentUri, null, "unique_id =?", new String[]{deviceId}, null);
            DeviceWrapper result = ContentMapper.getDeviceWrapper(cursor);

            return result;
        } catch (Exception ignored) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Config getConfig(ContentResolver contentResolver, String deviceId) {
        // Unlike getDevice, exceptions reach the caller here; try-with-resources closes the cursor
        // and skips the close when the query returns null.
        try (Cursor cursor = contentResolver.query(ConfigContract.contentUri, null, "unique_id =?",
                new String[]{deviceId}, null)) {
            Config config = ContentMapper.getConfig(cursor);
            return config;
        }
    }

    public Credentials getCredentials(ContentResolver contentResolver, String deviceId) {
        // Credentials are keyed by device_unique_id rather than unique_id, and one row is mapped
        // with cursorToCredentials.
        try (Cursor cursor = contentResolver.query(DeviceCredentialsContract.contentUri, null, "device_unique_id =?",
                new String[]{deviceId}, null)) {
            Credentials credentials = ContentMapper.getSingle(cursor, ContentMapper.cursorToCredentials);
            return credentials;
        }
    }

    public int getLogEventCount(Context context) {
        // Counts the rows of an unfiltered query over all log events.
        try (Cursor cursor = context.getContentResolver().query(LogEventContract.contentUri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    public List<LogEvent> getLogEvents(Context context, int count) {
        // The count goes into the sort clause handed to the provider, so LogEventContract defines
        // both the ordering and how count is applied.
        String orderByDate = LogEventContract.Table.limitedSortOrder(count);
        try (Cursor cursor = context.getContentResolver().query(LogEventContract.contentUri, null, null, null, orderByDate)) {
            return ContentMapper.getList(cursor, ContentMapper.cursorToLogEvent);
        }
    }

    public static void saveManager(Context context, Manager manager) {
        List<ContentProviderOperation> operations = new ArrayList<>();
        ContentValues managerValues = ContentMapper.toContentValues(manager);
        // The manager row is marked with is_user, stored as the string "1".
        managerValues.put("is_user", String.valueOf(1));
        ContentValues companyValues = ContentMapper.toContentValues(manager.getCompany());

        // These reads choose insert or update: a null result, including one caused by a swallowed
        // query error, leads to an insert.
        Manager dbManager = getManager(context.getContentResolver());
        Company company = getCompany(context.getContentResolver());

        ContentProviderOperation manageOperation =
                dbManager == null ?
                        ContentProviderOperation.newInsert(ManagerContract.contentUri).withValues(managerValues).build() :
                        ContentProviderOperation.newUpdate(ManagerContract.contentUri).withValues(managerValues).build();

        ContentProviderOperation companyOperation =
                company == null ?
                        ContentProviderOperation.newInsert(CompanyContract.contentUri).withValues(companyValues).build() :
                        ContentProviderOperation.newUpdate(CompanyContract.contentUri).withValues(companyValues).build();

        operations.add(manageOperation);
        operations.add(companyOperation);

        try {
            // The cast holds because operations was built as an ArrayList; any batch failure is
            // rethrown as IllegalStateException, so callers need no checked handling.
            context.getContentResolver().applyBatch("io.kontakt.app.provider.data", (ArrayList<ContentProviderOperation>) operations);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Manager getManager(ContentResolver contentResolver) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ManagerContract.contentUri, null, null, null, null);
            Manager result = ContentMapper.getSingle(cursor, ContentMapper.cursorToManager);

            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getManagerId(ContentResolver contentResolver) {
        // Only the manager_id column is requested; when no manager row maps, the literal "Unknown"
        // is returned instead of null.
        try (Cursor cursor = contentResolver.query(ManagerContract.contentUri, new String[] {
                "manager_id"
        }, null, null, null)) {

            Manager result = ContentMapper.getSingle(cursor, ContentMapper.cursorToManager);
            return result != null ? result.getId().toString() : "Unknown";

        }
    }

    public static Company getCompany(ContentResolver contentResolver) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(CompanyContract.contentUri, null, null, null, null);
            Company result = ContentMapper.getSingle(cursor, ContentMapper.cursorToCompany);

            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Lets callers use a cursor without a null check: null becomes an EmptyCursor with no columns
     * and no rows, and any other cursor passes through unchanged.
     */
    public static Cursor nonNullCursor(Cursor cursor) {
        Cursor returnCursor;
        if (cursor == null) {
            returnCursor = new EmptyCursor();
        } else {
            returnCursor = cursor;
        }

        return returnCursor;
    }

    /**
     * Every column lookup returns -1, including getColumnIndexOrThrow, which in MatrixCursor would
     * throw for an unknown column.
     */
    private static class EmptyCursor extends MatrixCursor {

        public EmptyCursor() {
            // No columns and an initial capacity of one; no rows are ever added, so getCount is
            // zero.
            super(new String[]{}, 1);
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) {
            return -1;
        }

        @Override
        public int getColumnIndex(String columnName) {
            return -1;
        }
    }

    public void updateDeviceStatus(ContentResolver contentResolver, String uniqueId, String firmwareVersion) {
        // Records the new firmware version and flags the device as needing REST sync in one update
        // keyed by uniqueId.
        DeviceContentValues.create()
                           .putFirmwareVersion(firmwareVersion)
                           .putSyncStatus(RestSyncStatus.SYNC_NEEDED)
                           .update(contentResolver, uniqueId);
    }

    public void updateDeviceLocation(ContentResolver contentResolver, String uniqueId,
                                     Location location, LocationSyncStatus syncStatus) {
        DeviceContentValues.create()
                           .putLocation(location)
                           .putLocationSyncStatus(syncStatus)
                           .update(contentResolver, uniqueId);
    }

    public void updateDeviceLocationStatus(ContentResolver contentResolver, String uniqueId, LocationSyncStatus syncStatus) {
        DeviceContentValues.create().putLocationSyncStatus(syncStatus).update(contentResolver, uniqueId);
    }

    public void updateConfigSyncStatus(ContentResolver contentResolver, Config config, RestSyncStatus syncStatus) {
        // Delegates with a null alias, so the config values and sync status go through the same
        // path as updateDeviceFromConfig.
        this.updateDeviceFromConfig(contentResolver, config, null, syncStatus);
    }

    public void updateDeviceFromConfig(ContentResolver contentResolver, Config config, String alias, RestSyncStatus syncStatus) {
        // Starts from the config's values, adds alias, the synchronized flag and sync status, and
        // targets the row matching the config's own unique id.
        DeviceContentValues.fromConfig(config)
                           .putAlias(alias)
                           .putDeviceSynchronized(true)
                           .putSyncStatus(syncStatus)
                           .update(contentResolver, config.getUniqueId());
    }

    public void updateDeviceSyncStatus(ContentResolver contentResolver, String uniqueId,
                                       String alias, RestSyncStatus syncStatus) {
        // Same chain as updateDeviceFromConfig but from empty values, so only alias, the
        // synchronized flag and sync status are written.
        new DeviceContentValues().putAlias(alias)
                                 .putDeviceSynchronized(true)
                                 .putSyncStatus(syncStatus)
                                 .update(contentResolver, uniqueId);
    }
}
