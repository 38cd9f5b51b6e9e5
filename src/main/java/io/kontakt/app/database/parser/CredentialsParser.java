/*
 * Converts credential rows to Credentials objects and back; both directions use the columns
 * master_password, password and device_unique_id.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Credentials;

public class CredentialsParser {

  public Credentials readCredentials(Cursor cursor) {
    final int passwordColumn = cursor.getColumnIndex("password");
    final int masterPasswordColumn = cursor.getColumnIndex("master_password");
    final int uniqueIdColumn = cursor.getColumnIndex("device_unique_id");

    // A column missing from the projection gives null for that argument, and a present NULL column
    // also reads as null, so Credentials.create can receive any mix of nulls.
    String masterPassword = masterPasswordColumn != -1 ? cursor.getString(masterPasswordColumn): null;
    String password = passwordColumn != -1 ? cursor.getString(passwordColumn) : null;
    String deviceUniqueId = uniqueIdColumn != -1 ? cursor.getString(uniqueIdColumn) : null;

    return Credentials.create(masterPassword, password, deviceUniqueId);
  }

  public ContentValues toContentValues(Credentials credentials) {
    ContentValues cv = new ContentValues();

    // All three keys are always put, so an update also overwrites stored values with null.
    cv.put("device_unique_id", credentials.getUniqueId());
    cv.put("master_password", credentials.getMasterPassword());
    cv.put("password", credentials.getPassword());

    return cv;
  }
}
