/*
 * Holds the Cursor given at construction and returns that same reference from getCursor.
 */
package io.kontakt.app.common.delegates;

import android.database.Cursor;

public class BulkCursorDelegate {

  private Cursor cursor;

  public BulkCursorDelegate(Cursor cursor) {
    this.cursor = cursor;
  }

  public Cursor getCursor() {
    return cursor;
  }
}
