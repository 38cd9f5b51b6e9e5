/*
 * Holds the shared prefixes from which every table contract builds its content URI and MIME types.
 */
package io.kontakt.app.database.contract;

import android.content.ContentResolver;

public interface BaseContract {
    String dirMimePrefix = String.format("%s/vnd.com.kontakt.app.provider", ContentResolver.CURSOR_DIR_BASE_TYPE);
    String itemMimePrefix = String.format("%s/vnd.com.kontakt.app.provider", ContentResolver.CURSOR_ITEM_BASE_TYPE);
    /**
     * Each contract's contentUri is this authority plus a table path, so changing it moves all of
     * them.
     */
    String baseUri = String.format("content://%s", "io.kontakt.app.provider.data");
}
