/*
 * An immutable record of one logged event, built only through its Builder. The private constructor
 * copies every builder field. A field that was never set stays null, except the database id and
 * the date, which have defaults. The nested enums give the kinds of event, the severities the log
 * viewer filters and colours by, and how the extras text is encoded.
 */
package io.kontakt.app.logviewer.model;

import java.util.Date;

/**
 * One row of the log_event table: what happened to which device, when, and how serious it was.
 */
public class LogEvent {

    public enum Type {
        CONFIG, SECURE_CONFIG, COMMAND, CREDENTIALS, READING, CONNECT, OTA_UPDATE
    }

    public enum Severity {
        INFO, WARNING, ERROR
    }

    public enum ExtrasType {
        PLAIN_TEXT, JSON
    }

    private final int databaseId;
    private final Type type;
    private final Date dateTime;
    private final Severity severity;
    private final String deviceUniqueId;
    /**
     * Free text whose format is given by extrasType; the viewer shows it as it is.
     */
    private final String extras;
    private final ExtrasType extrasType;

    private LogEvent(Builder builder) {
        this.databaseId = builder.databaseId;
        this.type = builder.type;
        this.dateTime = builder.dateTime;
        this.severity = builder.severity;
        this.deviceUniqueId = builder.deviceUniqueId;
        this.extras = builder.extras;
        this.extrasType = builder.extrasType;
    }

    /**
     * -1 until the event has been read back from the database.
     */
    public int getDatabaseId() {
        return databaseId;
    }

    public Type getType() {
        return type;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getExtras() {
        return extras;
    }

    public ExtrasType getExtrasType() {
        return extrasType;
    }

    /**
     * The date defaults to the moment the builder is created, so a new event is stamped with the
     * time it was logged.
     */
    public static class Builder {
        /**
         * -1 marks an event that is not yet saved, and LogFragment's adapter returns it as the
         * item id.
         */
        private int databaseId = -1;
        private Type type;
        private Date dateTime = new Date();
        private Severity severity;
        private String deviceUniqueId;
        private String extras;
        private ExtrasType extrasType;

        /**
         * Each setter returns the builder, so calls can be chained.
         */
        public Builder setDatabaseId(int databaseId) {
            this.databaseId = databaseId;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setDateTime(Date dateTime) {
            this.dateTime = dateTime;
            return this;
        }

        public Builder setSeverity(Severity severity) {
            this.severity = severity;
            return this;
        }

        public Builder setDeviceUniqueId(String deviceUniqueId) {
            this.deviceUniqueId = deviceUniqueId;
            return this;
        }

        public Builder setExtras(String extras) {
            this.extras = extras;
            return this;
        }

        public Builder setExtrasType(ExtrasType extrasType) {
            this.extrasType = extrasType;
            return this;
        }

        /**
         * build checks nothing: any field never set is null in the event, and the same builder can
         * build further events with the same values.
         */
        public LogEvent build() {
            return new LogEvent(this);
        }
    }
}
