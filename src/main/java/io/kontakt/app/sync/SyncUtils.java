/*
 * Builds single ContentProviderOperation objects that insert, update or delete rows at a content
 * URI, ready to be collected and applied together. Insert and update turn the given object into
 * ContentValues through ContentMapper. Update and delete limit the affected rows with a where
 * clause and its selection arguments.
 */
package io.kontakt.app.sync;

import android.content.ContentProviderOperation;
import android.net.Uri;

import io.kontakt.app.database.ContentMapper;

public final class SyncUtils {

    public static <T> ContentProviderOperation insertOperation(Uri contentUri, T object) {
        return ContentProviderOperation.newInsert(contentUri)
                .withValues(ContentMapper.toContentValues(object))
                .build();
    }

    public static <T> ContentProviderOperation updateOperation(Uri contentUri,
                                                               T object,
                                                               String where,
                                                               String[] selectionArgs) {
        // where and selectionArgs are handed to the provider unchanged; ? placeholders in where
        // are filled from selectionArgs in order.
        return ContentProviderOperation.newUpdate(contentUri)
                .withSelection(where, selectionArgs)
                .withValues(ContentMapper.toContentValues(object))
                .build();
    }

    public static ContentProviderOperation deleteOperation(Uri contentUri,
                                                           String where,
                                                           String[] selectionArgs) {
        // Removes the rows that match the selection; no values are attached.
        return ContentProviderOperation.newDelete(contentUri)
                .withSelection(where, selectionArgs)
                .build();
    }

}
