/*
 * Stores the device token as a single string entry under a fixed key, in a preferences store whose
 * name is passed to the superclass. Each method delegates straight to the inherited
 * preferenceEditor, so save, read and clear all act on that same entry.
 */
package io.kontakt.app.gcm;

import android.content.Context;

import io.kontakt.app.common.controller.AbstractController;

public class GcmControllerImpl extends AbstractController implements GcmController {

  private static String GCM_PREFERENCES_NAME = "gcm_preferences";
  private static String DEVICE_TOKEN_KEY = "device_token";

  public GcmControllerImpl( Context context ) {
    super( GCM_PREFERENCES_NAME, context );
  }

  @Override
  public void saveDeviceToken( String deviceToken ) {
    preferenceEditor.putString( DEVICE_TOKEN_KEY, deviceToken );
  }

  @Override
  public String getDeviceToken() {
    return preferenceEditor.getString( DEVICE_TOKEN_KEY );
  }

  @Override
  public void clearDeviceToken() {
    preferenceEditor.remove( DEVICE_TOKEN_KEY );
  }
}
