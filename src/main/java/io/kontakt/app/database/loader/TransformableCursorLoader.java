/*
 * Queries a content URI on a background thread, turns the cursor into a result of type D with the
 * builder's transform, and keeps the cursor behind each result in an identity map. AbstractLoader
 * hands those results back through onResultChanged, which registers the content observer on the
 * matching cursor, and through releaseResult, which removes the mapping and closes that cursor.
 * The observer is enabled on start and disabled on abandon or reset.
 */
package io.kontakt.app.database.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.Loader;

import com.kontakt.sdk.android.common.interfaces.SDKFunction;

import io.kontakt.app.database.DatabaseManager;

public class TransformableCursorLoader<D> extends AbstractLoader<D> {

  private final Uri uri;
  private final String[] projection;
  private final String selection;
  private final String[] selectionArgs;
  private final String sortOrder;
  private final DisableableContentObserver contentObserver;
  private final SDKFunction<Cursor, D> transform;
  /**
   * Keyed by reference rather than equals, so two equal but distinct results keep separate
   * cursors. The map's methods are synchronized because loadInBackground writes it on a background
   * thread while results are delivered and released on the loader's thread.
   */
  private final IdentityLinkedMap<D, Cursor> cursorsByResult = new IdentityLinkedMap<>();

  protected TransformableCursorLoader(Builder<D> builder) {
    super(builder.context);

    this.uri = builder.uri;
    this.projection = builder.projection;
    this.selection = builder.selection;
    this.selectionArgs = builder.selectionArgs;
    this.sortOrder = builder.sortOrder;
    this.transform = builder.transformer;
    this.contentObserver = new DisableableContentObserver(new Loader.ForceLoadContentObserver());
  }

  @Override protected void onStartLoading() {
    contentObserver.setEnabled(true);
    super.onStartLoading();
  }

  @Override protected void onResultChanged(D result) {
    cursorsByResult.get(result).registerContentObserver(contentObserver);
  }

  @Override protected void onAbandon() {
    contentObserver.setEnabled(false);
  }

  @Override protected void onReset() {
    contentObserver.setEnabled(false);
    super.onReset();
  }

  @Override protected void releaseResult(D result) {
    // A result with no mapping, such as one already released, leaves cursor null, so nothing is
    // closed.
    Cursor cursor = cursorsByResult.remove(result);

    if (cursor != null) {
      cursor.close();
    }
  }

  @Override public D loadInBackground() {
    Cursor cursor = DatabaseManager.nonNullCursor(
        getContext()
            .getContentResolver()
            .query(uri, projection, selection, selectionArgs, sortOrder)
    );

    cursor.getCount();

    // The cursor is not closed after the transform; it stays open until releaseResult closes it
    // for this result.
    D result = transform.apply(cursor);

    // When the result is already mapped, the existing mapping is kept and the new cursor, which
    // nothing maps to, is closed.
    if (cursorsByResult.get(result) != null) {
      // The result was already mapped to a cursor; close the new one.
      cursor.close();
    } else {
      cursorsByResult.put(result, cursor);
    }

    return result;
  }

  public static class Builder<T> {

    private Context context;
    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;
    private SDKFunction<Cursor, T> transformer;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder<T> setUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder<T> setProjection(String[] projection) {
      this.projection = projection;
      return this;
    }

    public Builder<T> setTransformer(SDKFunction<Cursor, T> transformer) {
      this.transformer = transformer;
      return this;
    }

    public TransformableCursorLoader<T> build() {
      return new TransformableCursorLoader<T>(this);
    }
  }
}
