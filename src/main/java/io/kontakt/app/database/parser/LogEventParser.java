/*
 * Turns a log event row into a LogEvent and leaves the reverse conversion to
 * LogEventContentValues. Every column is optional: a missing one leaves its field null, or -1 for
 * the database id.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import io.kontakt.app.database.contentvalues.LogEventContentValues;
import io.kontakt.app.logviewer.model.LogEvent;

import java.util.Date;

/**
 * This class is used to parse beacon log event objects.
 */
public class LogEventParser {

    /**
     * @param cursor points to the record at a specific row
     */
    public LogEvent parseLogEvent(Cursor cursor) {

        int idColumnIndex = cursor.getColumnIndex("_id");
        int typeColumnIndex = cursor.getColumnIndex("type");
        int timestampColumnIndex = cursor.getColumnIndex("date_time");
        int severityColumnIndex = cursor.getColumnIndex("severity");
        int beaconIdColumnIndex = cursor.getColumnIndex("device_unique_id");
        int extrasColumnIndex = cursor.getColumnIndex("extras");
        int extrasTypeColumnIndex = cursor.getColumnIndex("extras_type");

        // -1 marks an event whose row has no _id in the projection.
        int databaseId = idColumnIndex != -1 ? cursor.getInt(idColumnIndex) : -1;
        // type and severity must hold enum constant names; valueOf throws on any other text,
        // including NULL.
        LogEvent.Type type = typeColumnIndex != -1 ? LogEvent.Type.valueOf(cursor.getString(typeColumnIndex)) : null;
        // Boxed as Long so a missing column can become null; the stored number is used as epoch
        // milliseconds for java.util.Date.
        Long dateTimeTimestamp = timestampColumnIndex != -1 ? cursor.getLong(timestampColumnIndex) : null;
        Date dateTime = dateTimeTimestamp != null ? new Date(dateTimeTimestamp) : null;
        LogEvent.Severity severity = severityColumnIndex != -1 ? LogEvent.Severity.valueOf(cursor.getString(severityColumnIndex)) : null;
        String beaconId = beaconIdColumnIndex != -1 ? cursor.getString(beaconIdColumnIndex) : null;
        String extras = extrasColumnIndex != -1 ? cursor.getString(extrasColumnIndex) : null;

        String extrasTypeString = extrasTypeColumnIndex != -1 ? cursor.getString(extrasTypeColumnIndex) : null;
        LogEvent.ExtrasType extrasType = null;
        // Unlike type and severity, an empty or NULL extras_type is accepted and becomes null.
        if (!TextUtils.isEmpty(extrasTypeString)) {
            extrasType = LogEvent.ExtrasType.valueOf(extrasTypeString);
        }

        return new LogEvent.Builder()
                .setDatabaseId(databaseId)
                .setType(type)
                .setDateTime(dateTime)
                .setSeverity(severity)
                .setDeviceUniqueId(beaconId)
                .setExtras(extras)
                .setExtrasType(extrasType)
                .build();
    }

    public ContentValues toContentValues(LogEvent logEvent) {
        return LogEventContentValues.fromLogEvent(logEvent).getValues();
    }
}
