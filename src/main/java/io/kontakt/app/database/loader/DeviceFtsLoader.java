/*
 * Runs a full-text prefix search over devices on a background thread and delivers the matching
 * device rows as a cursor. It follows the same lifecycle as CursorLoader: the observer is
 * registered on each newly delivered cursor, is enabled while started and disabled on abandon or
 * reset, and released cursors are closed.
 */
package io.kontakt.app.database.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.Loader;

import io.kontakt.app.database.DatabaseHelper;

public class DeviceFtsLoader extends AbstractLoader<Cursor> {

  private final String query;
  private final DisableableContentObserver contentObserver;

  public DeviceFtsLoader(String query, Context context) {
    super(context);

    this.query = query;
    this.contentObserver = new DisableableContentObserver(new Loader.ForceLoadContentObserver());
  }

  @Override protected void onStartLoading() {
    contentObserver.setEnabled(true);
    super.onStartLoading();
  }

  @Override protected void onAbandon() {
    contentObserver.setEnabled(false);
  }

  @Override protected void onReset() {
    contentObserver.setEnabled(false);
    super.onReset();
  }

  @Override protected void onResultChanged(Cursor newCursor) {
    registerObserver(newCursor);
  }

  @Override protected void releaseResult(Cursor data) {
    closeCursor(data);
  }

  @Override public Cursor loadInBackground() {
    return queryFts();
  }

  public Cursor queryFts() {
    // Device rows are chosen by their _id matching a docid from the FTS table, so only rows
    // indexed there can be returned.
    String sql = "SELECT * FROM device WHERE _id IN (SELECT docid FROM fts_device_content WHERE fts_device_content MATCH ?)";
    // The trailing asterisk makes this a prefix match: query "bea" binds "bea*", and a null query
    // binds "null*".
    String[] bindings = new String[]{ String.format("%s*", query) };

    Cursor result = DatabaseHelper.getInstance()
        .getReadableDatabase()
        .rawQuery(sql, bindings);

    // Ensure the cursor window is filled
    if (result != null) {
      result.getCount();
    }

    return result;
  }

  protected void registerObserver(Cursor cursor) {
    cursor.registerContentObserver(contentObserver);
  }

  protected void closeCursor(Cursor cursor) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
  }
}
