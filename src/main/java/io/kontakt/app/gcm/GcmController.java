/*
 * Contract for saving, reading and clearing one stored push device token.
 */
package io.kontakt.app.gcm;

public interface GcmController {

  void saveDeviceToken(String deviceToken);

  String getDeviceToken();

  void clearDeviceToken();
}
