/*
 * Maps a LogEvent to the column values of one log_event row and inserts it directly through a
 * ContentResolver. It also builds delete operations that remove single rows by _ID. Enum fields
 * are stored by name(), the same form that LogEventContract.Table's severity selections quote when
 * they filter. The date is stored as epoch milliseconds, so the date sort orders compare plain
 * numbers.
 */
package io.kontakt.app.database.contentvalues;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;

import io.kontakt.app.database.contract.LogEventContract;
import io.kontakt.app.logviewer.model.LogEvent;

import java.util.Date;

public class LogEventContentValues {
  private ContentValues values;

  public LogEventContentValues() {
    values = new ContentValues();
  }

  /**
   * Stores name(), and a null type throws. putSeverity follows the same rule.
   */
  public LogEventContentValues putType(LogEvent.Type type) {
    values.put(LogEventContract.Table.COLUMN_TYPE, type.name());
    return this;
  }

  /**
   * Date.getTime gives milliseconds since the epoch as a long, so the column sorts in time order.
   * A null date throws.
   */
  public LogEventContentValues putDateTime(Date date) {
    values.put(LogEventContract.Table.COLUMN_DATE_TIME, date.getTime());
    return this;
  }

  /**
   * Null extras, and likewise a null extras type below, leave the column out instead of writing a
   * null.
   */
  public LogEventContentValues putExtras(String extras) {
    if (extras != null) {
      values.put(LogEventContract.Table.COLUMN_EXTRAS, extras);
    }
    return this;
  }

  public LogEventContentValues putSeverity(LogEvent.Severity severity) {
    values.put(LogEventContract.Table.COLUMN_SEVERITY, severity.name());
    return this;
  }

  public LogEventContentValues putDeviceUniqueId(String deviceUniqueId) {
    values.put(LogEventContract.Table.COLUMN_DEVICE_UNIQUE_ID, deviceUniqueId);
    return this;
  }

  public LogEventContentValues putExtrasType(LogEvent.ExtrasType extrasType) {
    if (extrasType != null) {
      values.put(LogEventContract.Table.COLUMN_EXTRAS_TYPE, extrasType.name());
    }
    return this;
  }

  public static LogEventContentValues fromLogEvent(LogEvent logEvent) {
    return new LogEventContentValues()
        .putType(logEvent.getType())
        .putDateTime(logEvent.getDateTime())
        .putExtras(logEvent.getExtras())
        .putExtrasType(logEvent.getExtrasType())
        .putSeverity(logEvent.getSeverity())
        .putDeviceUniqueId(logEvent.getDeviceUniqueId());
  }

  /**
   * Inserts immediately. The Uri the resolver returns is dropped, so the new row's id is not
   * available here.
   */
  public void insert(ContentResolver resolver) {
    resolver.insert(LogEventContract.contentUri, values);
  }

  public ContentValues getValues() {
    return values;
  }

  /**
   * Uses none of the collected values. It matches one row by _ID and passes the int id as a string
   * selection argument, so 42 becomes "42".
   */
  public ContentProviderOperation toDeleteOperation(int id) {
    return ContentProviderOperation.newDelete(LogEventContract.contentUri)
        .withSelection(LogEventContract.Table._ID + " =?", new String[]{String.valueOf(id)})
        .build();
  }
}
