/*
 * Gson target for push message JSON: a type tag plus an array of device unique ids.
 */
package io.kontakt.app.gcm;

import com.google.gson.annotations.SerializedName;

public class GcmPayload {

  private Type type;

  @SerializedName("unique_id")
  private String[] uniqueIDs;

  public String[] getUniqueIDs() {
    return uniqueIDs;
  }

  public Type getType() {
    return type;
  }

  /**
   * Gson matches these constants by name, and an unmatched name leaves type null.
   */
  public enum Type {
    CONFIG_CREATED, CONFIG_REMOVED, ORDER_ASSIGNED
  }
}
