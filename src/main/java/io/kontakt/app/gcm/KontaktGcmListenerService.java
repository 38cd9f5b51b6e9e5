/*
 * Receives push messages and, only for a signed-in account, parses the JSON held under one bundle
 * key into a GcmPayload. Config-created and config-removed messages then become a sync request for
 * the listed device ids. Before anything is logged or synced, each of these two paths checks
 * whether the app is working with a beacon and stops if so. The AppController is injected in the
 * constructor, so every callback can read it.
 */
package io.kontakt.app.gcm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import io.kontakt.app.answers.enums.PushAction;
import io.kontakt.app.answers.event.PushNotificationReceivedEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class KontaktGcmListenerService extends GcmListenerService {

  private static final String TAG = KontaktGcmListenerService.class.getSimpleName();
  private static final String DATA_KEY = "kontakt_io_data";

  @Inject
  AppController appController;

  /**
   * One Gson instance is reused for every message this service parses.
   */
  private Gson gson = new Gson();

  public KontaktGcmListenerService() {
    KontaktInjector.getComponent().inject( this );
  }

  @Override
  public void onMessageReceived( String from, Bundle data ) {
    Log.i( TAG, "GCM payload received." );
    if ( !appController.hasLoggedInAccount() ) {
      Log.d( TAG, "User is not signed in. GCM payload not handled..." );
      return;
    }

    // A missing key yields "", which Gson turns into a null payload, and such a payload is
    // ignored.
    String gcmPayloadJson = data.getString( DATA_KEY, "" );
    // Malformed JSON makes fromJson throw a Gson JsonSyntaxException out of this method.
    GcmPayload payload = gson.fromJson( gcmPayloadJson, GcmPayload.class );
    if ( payload == null ) {
      Log.d( TAG, "GCM payload empty. Not handled..." );
      return;
    }
    handlePayload( payload );
  }

  private void handlePayload( GcmPayload payload ) {
    GcmPayload.Type payloadType = payload.getType();
    String[] uniqueIDs = payload.getUniqueIDs();

    // ORDER_ASSIGNED is ignored here. A null type from an unknown or missing value is ignored too,
    // before the switch.
    if ( payloadType == null ) {
      return;
    }
    switch ( payloadType ) {
      case CONFIG_CREATED:
        onConfigCreated( uniqueIDs );
        break;
      case CONFIG_REMOVED:
        onConfigRemoved( uniqueIDs );
        break;
    }
  }

  private void onConfigCreated( String[] uniqueIDs ) {
    // Checked before logging, so an active beacon session also suppresses the analytics event.
    if ( appController.isWorkingWithBeacon() ) {
      Log.d( TAG, "Currently working with a Beacon. Cancelling sync." );
      return;
    }

    // The event is logged even when requestSync then returns early because the id array is null or
    // empty.
    logPushNotificationReceivedEvent( PushAction.CONFIG_CREATED );
    requestSync( uniqueIDs );
  }

  private void onConfigRemoved( String[] uniqueIDs ) {
    // Same gate as for created configs, so neither message type syncs while a beacon is in use.
    if ( appController.isWorkingWithBeacon() ) {
      Log.d( TAG, "Currently working with a Beacon. Cancelling sync." );
      return;
    }

    logPushNotificationReceivedEvent( PushAction.CONFIG_REMOVED );
    requestSync( uniqueIDs );
  }

  /**
   * Wraps the push action in an analytics event and hands it to AnswersLogger.
   */
  private void logPushNotificationReceivedEvent( PushAction pushAction ) {
    PushNotificationReceivedEvent event = new PushNotificationReceivedEvent( pushAction );
    AnswersLogger.logCustomEvent( event );
  }

  private void requestSync( String[] uniqueIDs ) {
    if ( uniqueIDs == null || uniqueIDs.length == 0 ) {
      return;
    }

    // The set drops repeated ids; for example ["a","b","a"] becomes {"a","b"}, and the array order
    // is not kept.
    Set<String> uniqueIDsSet = new HashSet<>( Arrays.asList( uniqueIDs ) );
    appController.requestSyncForSources( uniqueIDsSet );
  }
}
