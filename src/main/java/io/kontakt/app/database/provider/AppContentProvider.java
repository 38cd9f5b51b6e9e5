/*
 * Serves the app's SQLite tables through the ContentProvider API. Each query, insert, update,
 * delete and bulk insert first resolves its URI with ContentMetaDataHolder.matchUri into a table
 * name, projection map, sort order, MIME type and optional extra notify URI. It then runs against
 * the shared DatabaseHelper instance and notifies observers of the URI, plus the extra URI when
 * one is set. update asks for a network sync when the written values set sync_status to
 * SYNC_NEEDED, and applyBatch and bulkInsert each run inside a single transaction. The provider
 * also listens for account changes and starts AccountRemovalService once no account of type
 * io.kontakt.account remains.
 */
package io.kontakt.app.database.provider;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.kontakt.sdk.android.common.util.SDKOptional;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.account.service.AccountRemovalService;
import io.kontakt.app.database.DatabaseHelper;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.provider.ContentMetaDataProvider.ContentMetaDataHolder;
import io.kontakt.app.sync.model.RestSyncStatus;

import java.util.ArrayList;

public class AppContentProvider extends ContentProvider implements OnAccountsUpdateListener {

    private static final String logTag = AppContentProvider.class.getSimpleName();

    /**
     * Set in onCreate and used by bulkInsert; the other methods call getContext() instead.
     */
    private Context context;

    @Override
    public boolean onCreate() {
        context = getContext();
        // Creates the shared helper before any other method calls DatabaseHelper.getInstance(),
        // since those calls rely on it already existing.
        DatabaseHelper.getOrCreate(context);

        AccountManager accountManager = AccountManager.get(context);
        // The Handler is bound to the thread running onCreate, so onAccountsUpdated is delivered
        // there. false means the listener is not called at once with the current accounts, only on
        // later changes.
        accountManager.addOnAccountsUpdatedListener(this, new Handler(), false);

        return true;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // Throws IllegalArgumentException for a URI that matches no registered path, before any
        // database access.
        ContentMetaDataHolder contentMetaDataHolder = ContentMetaDataHolder.matchUri(uri);

        queryBuilder.setTables(contentMetaDataHolder.tableName);
        // The projection map limits and renames the columns a caller may request, using the
        // contract's map.
        queryBuilder.setProjectionMap(contentMetaDataHolder.projectionMap);

        // For an item URI such as device/12, the id segment "12" becomes the clause _id = 12, and
        // SQLiteQueryBuilder combines it with any caller selection using AND.
        if (contentMetaDataHolder.isItemUri()) {
            queryBuilder.appendWhere(String.format("%s = %s", BaseColumns._ID, uri.getPathSegments()
                    .get(1)));
        }

        // A null or empty sortOrder falls back to the contract default, so "" and null behave the
        // same way.
        String realSortOrder = TextUtils.isEmpty(sortOrder)
                ? contentMetaDataHolder.defaultSortOrder
                : sortOrder;

        SQLiteDatabase readableDatabase = DatabaseHelper.getInstance().getReadableDatabase();
        try {
            cursor = queryBuilder.query(readableDatabase,
                                        projection,
                                        selection,
                                        selectionArgs,
                                        null,
                                        null,
                                        realSortOrder);

            // Ties the cursor to the request URI, so a later notifyChange on that URI, as the
            // write methods here issue, tells the cursor's observers the data changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            // Any failure during the query or setNotificationUri is swallowed. The caller gets
            // what DatabaseManager.nonNullCursor returns for the cursor, which is still null if
            // the query itself threw.
            cursor = DatabaseManager.nonNullCursor(cursor);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentMetaDataHolder contentMetaDataHolder = ContentMetaDataHolder.matchUri(uri);
        return contentMetaDataHolder.mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SDKPreconditions.checkNotNull(values, "Inserting null content values");
        ContentMetaDataHolder contentMetaDataHolder = ContentMetaDataHolder.matchUri(uri);

        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        // insertOrThrow raises SQLException on failure, so nothing below runs and no observer is
        // notified for a failed insert.
        long insertedRowId = writableDatabase.insertOrThrow(contentMetaDataHolder.tableName,
                                                            null,
                                                            values);

        ContentResolver contentResolver = getContext().getContentResolver();
        // false means no network sync is requested for an insert.
        contentResolver.notifyChange(uri, null, false);

        // Only the device collection URI carries an extra URI, the full-text search one, so search
        // cursors refresh after device inserts.
        SDKOptional<Uri> optionalFtsUri = contentMetaDataHolder.notifyUri;

        if (optionalFtsUri.isPresent()) {
            contentResolver.notifyChange(optionalFtsUri.get(), null, false);
        }

        // Appends the new row id to the request URI; for example, an insert on the device
        // collection that returns row id 42 gives device/42.
        return ContentUris.withAppendedId(uri, insertedRowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentMetaDataHolder contentMetaDataHolder = ContentMetaDataHolder.matchUri(uri);

        int deletedRows;

        if (contentMetaDataHolder.isItemUri()) {
            // For example, item id 12 with the selection "name = ?" builds "_id = 12  AND ( name =
            // ? )". The parentheses keep an OR inside the caller's selection from widening the
            // match beyond row 12.
            String modifiedSelection =
                    !TextUtils.isEmpty(selection) ? (" AND ( " + selection + " )") : "";
            String whereStatement = BaseColumns._ID +
                    " = " +
                    contentMetaDataHolder.itemId +
                    " " +
                    modifiedSelection;

            deletedRows =
                    DatabaseHelper.getInstance().getWritableDatabase().delete(contentMetaDataHolder.tableName,
                                                                              whereStatement,
                                                                              selectionArgs);
        } else {
            // With a null selection, SQLiteDatabase.delete removes every row of the table.
            deletedRows =
                    DatabaseHelper.getInstance().getWritableDatabase().delete(contentMetaDataHolder.tableName,
                                                                              selection,
                                                                              selectionArgs);
        }

        ContentResolver contentResolver = getContext().getContentResolver();
        // Observers are notified even when no row was deleted.
        contentResolver.notifyChange(uri, null, false);

        SDKOptional<Uri> optionalFtsUri = contentMetaDataHolder.notifyUri;

        if (optionalFtsUri.isPresent()) {
            contentResolver.notifyChange(optionalFtsUri.get(), null, false);
        }

        return deletedRows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentMetaDataHolder contentMetaDataHolder = ContentMetaDataHolder.matchUri(uri);

        int affectedRows;

        if (contentMetaDataHolder.isItemUri()) {
            String modifiedSelection =
                    !TextUtils.isEmpty(selection) ? (" AND (" + selection + " )") : "";
            // Built the same way as in delete, so item id 12 with "a = ?" gives "_id = 12  AND (a
            // = ? )".
            String whereStatement = BaseColumns._ID +
                    " = " +
                    contentMetaDataHolder.itemId +
                    " " +
                    modifiedSelection;

            affectedRows =
                    DatabaseHelper.getInstance().getWritableDatabase().update(contentMetaDataHolder.tableName,
                                                                              values,
                                                                              whereStatement,
                                                                              selectionArgs);
        } else {
            affectedRows =
                    DatabaseHelper.getInstance().getWritableDatabase().update(contentMetaDataHolder.tableName,
                                                                              values,
                                                                              selection,
                                                                              selectionArgs);
        }

        // The sync decision comes from the values just written, not from the stored row; values
        // without sync_status never request a sync.
        Integer syncStatus = values.getAsInteger("sync_status");

        boolean syncNeeded = false;

        if (syncStatus != null) {
            // The int is mapped through RestSyncStatus.fromValue, and only the SYNC_NEEDED result
            // sets syncNeeded.
            RestSyncStatus restSyncStatus = RestSyncStatus.fromValue(syncStatus);
            syncNeeded = RestSyncStatus.SYNC_NEEDED == restSyncStatus;
        }

        // Request a sync to the network only when the row was marked as needing one
        ContentResolver contentResolver = getContext().getContentResolver();
        contentResolver.notifyChange(uri, null, syncNeeded);

        SDKOptional<Uri> optionalFtsUri = contentMetaDataHolder.notifyUri;
        if (optionalFtsUri.isPresent()) {
            contentResolver.notifyChange(optionalFtsUri.get(), null, false);
        }

        return affectedRows;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] contentProviderResults;

        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();

        // All operations share one transaction: if any apply call throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every operation in the batch.
        writableDatabase.beginTransaction();
        try {
            int numOperations = operations.size();
            contentProviderResults = new ContentProviderResult[numOperations];
            for (int index = 0; index < numOperations; index++) {
                // Each operation calls back into this provider's insert, update or delete. Passing
                // the array filled so far lets an operation use back-references to the results of
                // earlier operations at lower indexes.
                contentProviderResults[index] = operations.get(index)
                        .apply(this, contentProviderResults, index);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        return contentProviderResults;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValues) {
        ContentMetaDataHolder contentMetaDataHolder = ContentMetaDataHolder.matchUri(uri);

        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            for (ContentValues value : contentValues) {
                // insertOrThrow makes one failed row abort the loop, and the finally block then
                // rolls back every row inserted before it.
                writableDatabase.insertOrThrow(contentMetaDataHolder.tableName, null, value);
            }
            writableDatabase.setTransactionSuccessful();
            // Only the given URI is notified, with the two-argument notifyChange that leaves
            // syncToNetwork at its default of true. The call runs before endTransaction commits.
            context.getContentResolver().notifyChange(uri, null);
        } finally {
            writableDatabase.endTransaction();
        }
        // Reaching this line means every insert succeeded, so the input length equals the number
        // of rows inserted.
        return contentValues.length;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // The account is treated as deleted until one of the app's account type is found, so an
        // empty array also counts as deleted.
        boolean kontaktAccountDeleted = true;

        for (Account account : accounts) {
            if ("io.kontakt.account".equals(account.type)) {
                kontaktAccountDeleted = false;
                break;
            }
        }

        Log.d(logTag, "onAccountsUpdated isKontaktAccountDeleted = " + kontaktAccountDeleted);
        if (kontaktAccountDeleted) {
            // Runs on every update that finds no such account, so the service can be started more
            // than once.
            AccountRemovalService.start(getContext());
        }
    }
}
