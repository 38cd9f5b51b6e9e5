/*
 * Holds the log viewer's sort order and shown severities, and passes between components as a
 * Parcelable; the settings class also stores it as JSON. Whenever a field is null, the getters
 * substitute the defaults: newest first, with INFO, WARNING and ERROR. The parcel form writes -1
 * for a null sort order.
 */
package io.kontakt.app.settings;

import android.os.Parcel;
import android.os.Parcelable;

import io.kontakt.app.R;
import io.kontakt.app.logviewer.model.LogEvent.Severity;

import java.util.EnumSet;

public class LogSettings implements Parcelable {

    /**
     * This one mutable set is shared by every default instance and null-field getter, so changing
     * a returned set changes the default everywhere.
     */
    public static final EnumSet<Severity> DEFAULT_SEVERITIES = EnumSet.of(Severity.INFO, Severity.WARNING, Severity.ERROR);

    // Maximum number of latest log events
    private static final int MAX_LOG_COUNT = 1000;

    private static final LogSortOrder DEFAULT_LOG_SORT_ORDER = LogSortOrder.DATE_DESC;

    private EnumSet<Severity> logEventSeverities = DEFAULT_SEVERITIES;

    private LogSortOrder logSortOrder = DEFAULT_LOG_SORT_ORDER;

    public static LogSettings defaultLogSettings() {
        return new LogSettings(DEFAULT_LOG_SORT_ORDER, DEFAULT_SEVERITIES);
    }

    private LogSettings(Parcel parcel) {
        int ordinal = parcel.readInt();
        // The ordinal indexes values(), tying parceled data to declaration order: 1 reads as
        // DATE_ASC, -1 as the default.
        logSortOrder = ordinal == -1 ? DEFAULT_LOG_SORT_ORDER : LogSortOrder.values()[ordinal];
        // EnumSet is Serializable, so it round-trips whole; a null written by writeToParcel comes
        // back as the defaults.
        EnumSet<Severity> severities = (EnumSet<Severity>) parcel.readSerializable();
        logEventSeverities = severities == null ? DEFAULT_SEVERITIES : severities;
    }

    private LogSettings(LogSortOrder logSortOrder, EnumSet<Severity> logEventSeverities) {
        this.logSortOrder = logSortOrder;
        this.logEventSeverities = logEventSeverities;
    }

    public void setLogSortOrder(LogSortOrder logSortOrder) {
        this.logSortOrder = logSortOrder;
    }

    public void setLogEventSeverities(EnumSet<Severity> logEventSeverities) {
        this.logEventSeverities = logEventSeverities;
    }

    public LogSortOrder getLogSortOrder() {
        return logSortOrder == null ? DEFAULT_LOG_SORT_ORDER : logSortOrder;
    }

    public EnumSet<Severity> getLogEventSeverities() {
        return logEventSeverities == null ? DEFAULT_SEVERITIES : logEventSeverities;
    }

    @Override
    public String toString() {
        return "LogSettings{" +
                "logEventSeverities=" + logEventSeverities +
                ", logSortOrder=" + logSortOrder +
                '}';
    }

    /**
     * Fixed at 1000; no instance state affects it.
     */
    public static int getMaxLogCount() {
        return MAX_LOG_COUNT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 is the marker the parcel constructor maps back to DATE_DESC.
        parcel.writeInt(this.logSortOrder == null ? -1 : this.logSortOrder.ordinal());
        parcel.writeSerializable(logEventSeverities);
    }

    public static final Creator<LogSettings> CREATOR = new Creator<LogSettings>() {
        @Override
        public LogSettings createFromParcel(Parcel parcel) {
            return new LogSettings(parcel);
        }

        @Override
        public LogSettings[] newArray(int size) {
            return new LogSettings[size];
        }
    };

    /**
     * Each constant carries a string resource id for its label.
     */
    public enum LogSortOrder {

        DATE_DESC(R.string.log_sort_order_newest_first),

        DATE_ASC(R.string.log_sort_order_oldest_first);

        private int displayText;

        LogSortOrder(int displayTextResId) {
            this.displayText = displayTextResId;
        }

        public int getDisplayText() {
            return displayText;
        }
    }

}
