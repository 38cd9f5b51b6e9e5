/*
 * Loads a content-resolver query on a background thread and hands the cursor to the loader
 * framework through AbstractLoader, which tracks the current cursor. Each newly delivered cursor
 * gets the shared content observer, whose change callbacks force a reload, and each replaced,
 * canceled or reset cursor is closed in releaseResult. The observer is enabled in onStartLoading
 * and disabled on abandon or reset, so change notifications that arrive after that no longer start
 * loads. Instances come only from Builder, and the query arguments are fixed for the loader's
 * lifetime.
 */
package io.kontakt.app.database.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.Loader;

/**
 * Simple {@link android.support.v4.content.CursorLoader} replacement whose content observer is switched off
 * once the loader is abandoned or reset. Delivered cursors are closed by the loader when they are released.
 */
public class CursorLoader extends AbstractLoader<Cursor> {

  private final Uri uri;
  private final String[] projection;
  private final String selection;
  private final String[] selectionArgs;
  private final String sortOrder;
  /**
   * One observer is shared by every cursor this loader delivers. Its inner
   * ForceLoadContentObserver is created in a field initializer, so it is bound to this loader
   * instance, and a forwarded change calls this loader's onContentChanged.
   */
  private final DisableableContentObserver contentObserver = new DisableableContentObserver(new Loader.ForceLoadContentObserver());

  public static class Builder {

    private Context context;
    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setProjection(String[] projection) {
      this.projection = projection;
      return this;
    }

    public Builder setSelection(String selection) {
      this.selection = selection;
      return this;
    }

    public Builder setSelectionArgs(String[] selectionArgs) {
      this.selectionArgs = selectionArgs;
      return this;
    }

    public Builder setSortOrder(String sortOrder) {
      this.sortOrder = sortOrder;
      return this;
    }

    public CursorLoader build() {
      return new CursorLoader(this);
    }
  }

  /**
   * Builder fields that were never set are copied as null and passed to ContentResolver.query that
   * way.
   */
  private CursorLoader(Builder builder) {
    super(builder.context);

    this.uri = builder.uri;
    this.projection = builder.projection;
    this.selection = builder.selection;
    this.selectionArgs = builder.selectionArgs;
    this.sortOrder = builder.sortOrder;
  }

  @Override protected void onStartLoading() {
    // Enabled before the superclass runs, so notifications are back on before a cached cursor is
    // redelivered or a new load is forced after an earlier abandon.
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
    return query();
  }

  public Cursor query() {
    Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

    // Ensure the cursor window is filled
    if (cursor != null) {
      // Calling getCount here does that work inside loadInBackground rather than on the thread
      // that later reads the delivered cursor.
      cursor.getCount();
    }

    return cursor;
  }

  protected void registerObserver(Cursor cursor) {
    if (cursor != null) {
      cursor.registerContentObserver(contentObserver);
    }
  }

  protected void closeCursor(Cursor cursor) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
  }
}
