/*
 * Callback contract receiving the token, cookie and outcome of asynchronous inserts and updates.
 */
package io.kontakt.app.database.async;

import android.net.Uri;

public interface AsyncQueryListener {
    void onUpdateComplete(int token, Object cookie, int result);
    void onInsertComplete(int token, Object cookie, Uri result);
}
