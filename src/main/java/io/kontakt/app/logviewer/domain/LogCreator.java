/*
 * Builds LogEvent records for device configuration writes and failures, and inserts them through a
 * ContentResolver. Most public log or save methods pair with a create method, which fills a
 * LogEvent.Builder with a type, severity, device id, extras format and text. The caller then
 * converts the event with LogEventContentValues and inserts it. Config objects are stored as JSON
 * from the injected component's Gson. Error texts come from string resources formatted with the
 * given arguments.
 */
package io.kontakt.app.logviewer.domain;

import android.content.ContentResolver;
import android.content.Context;

import com.kontakt.sdk.android.common.model.Config;

import io.kontakt.app.R;
import io.kontakt.app.common.delegates.ContextDelegate;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contentvalues.LogEventContentValues;
import io.kontakt.app.logviewer.model.LogEvent;

public class LogCreator {

  /**
   * Takes a resolver instead of a Context, so a caller that already holds one inserts directly.
   */
  public static void saveConfigLog( Config config, ContentResolver contentResolver ) {
    LogEvent configLog = createConfigLogEvent( config );
    LogEventContentValues.fromLogEvent( configLog ).insert( contentResolver );
  }

  public static LogEvent createConfigLogEvent( Config config ) {
    // With a null config, serialization completes but getUniqueId below throws.
    String configJson = KontaktInjector.getComponent().getGson().toJson( config );
    return new LogEvent.Builder()
      .setType( LogEvent.Type.CONFIG )
      .setSeverity( LogEvent.Severity.INFO )
      .setDeviceUniqueId( config.getUniqueId() )
      .setExtrasType( LogEvent.ExtrasType.JSON )
      .setExtras( configJson )
      .build();
  }

  public static void logError( Context context, String deviceUid, int bleError,
                               String bleMessage, LogEvent.Type logType ) {
    // The delegate is used only to reach the Context for the string resource lookup.
    ContextDelegate contextDelegate = new ContextDelegate( context );
    LogEvent errorLog = createErrorLogEvent( contextDelegate, deviceUid, bleError, bleMessage,
      logType );

    saveLogEvent( context, errorLog );
  }

  public static LogEvent createErrorLogEvent( ContextDelegate contextDelegate, String deviceUid,
                                              int bleError, String bleMessage,
                                              LogEvent.Type logType ) {
    // Unlike the other builders, the log type comes from the caller. The BLE error code and
    // message are the resource's two format arguments; for example 133 and "timeout" fill its
    // first and second slots.
    return new LogEvent.Builder()
      .setType( logType )
      .setSeverity( LogEvent.Severity.ERROR )
      .setDeviceUniqueId( deviceUid )
      .setExtrasType( LogEvent.ExtrasType.PLAIN_TEXT )
      .setExtras( contextDelegate.getContext().getString(
        R.string.log_json_ble_error_description, bleError, bleMessage ) )
      .build();
  }

  public static void logErrorWithObject( Context context, String deviceUid, Object object ) {
    ContextDelegate contextDelegate = new ContextDelegate( context );
    LogEvent errorLog = createErrorLogEventWithObject( contextDelegate, deviceUid, object );

    saveLogEvent( context, errorLog );
  }

  /**
   * Always typed CONFIG with ERROR severity. The device id and the object are both format
   * arguments, so how the object appears depends on the resource's format.
   */
  public static LogEvent createErrorLogEventWithObject( ContextDelegate contextDelegate,
                                                        String deviceUid, Object object ) {
    return new LogEvent.Builder()
      .setType( LogEvent.Type.CONFIG )
      .setSeverity( LogEvent.Severity.ERROR )
      .setDeviceUniqueId( deviceUid )
      .setExtrasType( LogEvent.ExtrasType.PLAIN_TEXT )
      .setExtras( contextDelegate.getContext().getString(
        R.string.log_ble_error_write_failed, deviceUid, object ) )
      .build();
  }

  public static void logSecureConfig( Context context, String uniqueId, Config config ) {
    // Differs from createConfigLogEvent in its SECURE_CONFIG type, and in taking the id as a
    // parameter rather than from the config.
    LogEvent secureConfigLog = createSecureConfigLogEvent( uniqueId, config );

    saveLogEvent( context, secureConfigLog );
  }

  public static LogEvent createSecureConfigLogEvent( String uniqueId, Config config ) {
    // The config is serialized to JSON here, the same way as in createConfigLogEvent.
    String configJson = KontaktInjector.getComponent().getGson().toJson( config );

    return new LogEvent.Builder()
      .setType( LogEvent.Type.SECURE_CONFIG )
      .setSeverity( LogEvent.Severity.INFO )
      .setDeviceUniqueId( uniqueId )
      .setExtrasType( LogEvent.ExtrasType.JSON )
      .setExtras( configJson )
      .build();
  }

  public static void logSecureError( Context context, String uniqueId, Object description ) {
    ContextDelegate contextDelegate = new ContextDelegate( context );
    LogEvent errorLog = createSecureErrorLogEvent( contextDelegate, uniqueId, description );

    saveLogEvent( context, errorLog );
  }

  public static LogEvent createSecureErrorLogEvent( ContextDelegate delegate, String uniqueId,
                                                    Object description ) {
    // The description is the resource's only format argument, and the event is typed SECURE_CONFIG
    // with ERROR severity.
    return new LogEvent.Builder()
      .setType( LogEvent.Type.SECURE_CONFIG )
      .setSeverity( LogEvent.Severity.ERROR )
      .setDeviceUniqueId( uniqueId )
      .setExtrasType( LogEvent.ExtrasType.PLAIN_TEXT )
      .setExtras( delegate.getContext().getString( R.string.log_ble_error_descritpion, description ) )
      .build();
  }

  public static void logCredentialsError( Context context, String uniqueId ) {
    // Built inline with no separate create method. Its text is a fixed resource with no arguments,
    // so only the device id tells entries apart.
    LogEvent errorLog = new LogEvent.Builder()
      .setType( LogEvent.Type.CREDENTIALS )
      .setSeverity( LogEvent.Severity.ERROR )
      .setDeviceUniqueId( uniqueId )
      .setExtrasType( LogEvent.ExtrasType.PLAIN_TEXT )
      .setExtras( context.getString( R.string.log_no_access_to_uid ) )
      .build();

    saveLogEvent( context, errorLog );
  }

  /**
   * Shared insert path for the Context-taking log methods. Despite the parameter name, it stores
   * any LogEvent, including INFO ones.
   */
  public static void saveLogEvent( Context context, LogEvent errorLog ) {
    LogEventContentValues contentValues = LogEventContentValues.fromLogEvent(
      errorLog );
    contentValues.insert( context.getContentResolver() );
  }
}
