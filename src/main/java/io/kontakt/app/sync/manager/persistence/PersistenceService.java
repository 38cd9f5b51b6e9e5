/*
 * Base for the persistence services: it holds the provider client and async query handler shared
 * by the subclasses, and supplies batch writes plus small cursor helpers that every subclass query
 * goes through.
 */
package io.kontakt.app.sync.manager.persistence;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.async.KontaktAsyncQueryHandler;

import java.util.ArrayList;

public abstract class PersistenceService<T> {
    private final static String TAG = PersistenceService.class.getSimpleName();

    /**
     * Package-private so the subclasses in this package can call the provider through it directly.
     */
    final ContentProviderClient client;
    final KontaktAsyncQueryHandler queryHandler;

    protected PersistenceService(ContentProviderClient client, KontaktAsyncQueryHandler queryHandler) {
        this.client = client;
        this.queryHandler = queryHandler;
    }

    /**
     * On a remote or operation failure this logs and throws an IllegalStateException wrapping
     * the cause, so callers can tell that from a batch with no operations.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> ops) {
        ContentProviderResult[] results;
        try {
            results = client.applyBatch(ops);
        } catch (RemoteException | OperationApplicationException e) {
            Log.e(TAG, "applyBatch failed", e);
            throw new IllegalStateException("applyBatch failed", e);
        }

        return results;
    }

    //-----------------------------------------------------------------
    //      Utils
    //-----------------------------------------------------------------

    Cursor wrapCursor(Cursor cursor) {
        return DatabaseManager.nonNullCursor(cursor);
    }

    /**
     * Expects zero or one row: 0 returns false, 1 returns true, and 2 or more throw
     * IllegalArgumentException, which hasConfig, hasCredentials and hasDevice each catch and turn
     * into false.
     */
    protected boolean hasSingleRow(Cursor cursor) {
        int rowIndex = cursor.getCount();
        if (rowIndex == 0) {
            return false;
        } else if (rowIndex != 1) {
            throw new IllegalArgumentException("Too many rows");
        }
        return true;
    }

    protected void closeQuietly(Cursor cursor) {
        // The null check covers a query that threw before the cursor variable was assigned; errors
        // from close are not caught.
        if (cursor != null) {
            cursor.close();
        }
    }
}
