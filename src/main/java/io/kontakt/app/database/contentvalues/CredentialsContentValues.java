/*
 * Turns a Credentials object into the column values of one device credentials row and wraps them
 * in a content provider insert or update. The put helpers are private, so fromCredentials is the
 * only way to fill the map, and both operation builders read that same map.
 */
package io.kontakt.app.database.contentvalues;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.kontakt.sdk.android.common.model.Credentials;

import io.kontakt.app.database.contract.DeviceCredentialsContract;

public class CredentialsContentValues {
  private ContentValues values;

  public CredentialsContentValues() {
    values = new ContentValues();
  }

  private CredentialsContentValues putPassword(String password) {
    values.put(DeviceCredentialsContract.Table.COLUMN_PASSWORD, password);
    return this;
  }

  private CredentialsContentValues putMasterPassword(String masterPassword) {
    values.put(DeviceCredentialsContract.Table.COLUMN_MASTER_PASSWORD, masterPassword);
    return this;
  }

  private CredentialsContentValues putUniqueId(String uniqueId) {
    values.put(DeviceCredentialsContract.Table.COLUMN_UNIQUE_ID, uniqueId);
    return this;
  }

  /**
   * Each getter result is put without a null check, so a missing password is written as a null
   * column value rather than left out.
   */
  public static CredentialsContentValues fromCredentials(Credentials credentials) {
    return new CredentialsContentValues()
        .putPassword(credentials.getPassword())
        .putMasterPassword(credentials.getMasterPassword())
        .putUniqueId(credentials.getUniqueId());
  }

  /**
   * Matches rows whose device_unique_id equals the argument. The values also carry the
   * credentials' own unique id, so the matched row's key is rewritten to that id, which changes
   * nothing only when both ids are the same.
   */
  public ContentProviderOperation toUpdateOperation(String uniqueId) {
    return ContentProviderOperation.newUpdate(DeviceCredentialsContract.contentUri)
        .withValues(values)
        .withSelection(DeviceCredentialsContract.Table.COLUMN_UNIQUE_ID + " =?",
            new String[]{uniqueId})
        .build();
  }

  /**
   * Adds a new row and does not look for one with the same unique id, so the caller chooses
   * between this and toUpdateOperation.
   */
  public ContentProviderOperation toInsertOperation() {
    return ContentProviderOperation.newInsert(DeviceCredentialsContract.contentUri)
        .withValues(values)
        .build();
  }

}
