/*
 * Forwards AsyncQueryHandler insert and update completions to an AsyncQueryListener held through a
 * WeakReference, so the handler never keeps the listener from being garbage collected; once the
 * listener is collected, results are silently dropped.
 */
package io.kontakt.app.database.async;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class KontaktAsyncQueryHandler extends AsyncQueryHandler {
    private WeakReference<AsyncQueryListener> listenerRef = new WeakReference<>(null);

    public KontaktAsyncQueryHandler(ContentResolver cr) {
        super(cr);
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        // listenerRef starts as an empty reference, so results are dropped until a listener is held.
        AsyncQueryListener listener = listenerRef.get();
        if (listener != null) {
            listener.onInsertComplete(token, cookie, uri);
        }
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        // Same null check as for inserts: update results reach the listener only while it is still
        // referenced.
        AsyncQueryListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateComplete(token, cookie, result);
        }
    }
}
