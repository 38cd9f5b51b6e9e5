/*
 * Keeps the log table within the LogSettings maximum. It counts stored events, fetches the surplus
 * through DatabaseManager and deletes them in one ContentProviderClient batch. The method returns
 * the number of results the batch reported. It returns zero when the count is below the maximum or
 * when the batch throws.
 */
package io.kontakt.app.logviewer.domain;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.contentvalues.LogEventContentValues;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.settings.LogSettings;

import java.util.ArrayList;
import java.util.List;

public class LogLimiterImpl implements LogLimiter {

  private static final String TAG = LogLimiterImpl.class.getSimpleName();

  DatabaseManager databaseManager;

  public LogLimiterImpl( DatabaseManager databaseManager ) {
    this.databaseManager = databaseManager;
  }

  @Override
  public int trimLogs( Context context, ContentProviderClient client ) {
    Log.d( TAG, "check " );
    int eventCountInDatabase = databaseManager.getLogEventCount( context );
    // Example: with a maximum of 1000 and 1003 stored, this is -3 and three events are removed;
    // with exactly 1000 it is 0, so the delete branch runs and asks for zero events.
    int logsLeftToMax = LogSettings.getMaxLogCount() - eventCountInDatabase;
    int logsRemoved;
    if ( logsLeftToMax > 0 ) {
      Log.d( TAG, "check no need to remove logs" );
      logsRemoved = 0;
    } else {
      // Flips the non-positive gap into a count of events to delete.
      int eventsToRemove = Math.abs( logsLeftToMax );
      Log.d( TAG, "check should remove " + eventsToRemove );

      // getLogEvents decides which events are returned and how many; each one is deleted by its
      // database id.
      List<LogEvent> oldestLogEvents = databaseManager.getLogEvents( context, eventsToRemove );
      ArrayList<ContentProviderOperation> deleteOperations = new ArrayList<>();
      for ( LogEvent logEvent : oldestLogEvents ) {
        LogEventContentValues contentValues = LogEventContentValues.fromLogEvent( logEvent );
        ContentProviderOperation operation = contentValues.toDeleteOperation( logEvent.getDatabaseId() );
        deleteOperations.add( operation );
      }

      try {
        // One result per applied operation. If this call throws, the stack trace is printed and 0
        // is reported.
        ContentProviderResult[] contentProviderResults = client.applyBatch( deleteOperations );
        logsRemoved = contentProviderResults.length;
      } catch ( RemoteException | OperationApplicationException e ) {
        e.printStackTrace();
        logsRemoved = 0;
      }
    }
    return logsRemoved;
  }
}
