/*
 * Describes the log_event table and builds the WHERE and ORDER BY fragments used to query it.
 * These are a severity filter with the enum names written in as quoted literals, a combined
 * severity and device id substring filter, and ascending or descending date orders, one with a
 * LIMIT appended. The fragments come from string replacement on templates, not from bound
 * arguments, so the quoting inside these methods is what delimits each value.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import io.kontakt.app.logviewer.model.LogEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LogEventContract implements BaseContract {
    /**
     * Resolves to baseUri followed by /log_event.
     */
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "log_event"));
    public static final String dirMimeType = String.format("%s.logevents", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.logevent", BaseContract.itemMimePrefix);
    /**
     * date_time holds epoch milliseconds, so these orders are numeric sorts, and DESC puts the
     * newest first.
     */
    public static final String sortByDateDesc = String.format("%s DESC", Table.COLUMN_DATE_TIME);
    public static final String sortByDateAsc = String.format("%s ASC", Table.COLUMN_DATE_TIME);
    /**
     * Kept private so the {count} placeholder is filled only through limitedSortOrder.
     */
    private static final String limitedSortOrderTemplate = String.format("%s ASC LIMIT {count}", Table.COLUMN_DATE_TIME);
    public static final Map<String, String> projectionMap;

    static {
        // Maps _ID and all six columns to their own names.
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_TYPE, Table.COLUMN_TYPE);
                put(Table.COLUMN_DATE_TIME, Table.COLUMN_DATE_TIME);
                put(Table.COLUMN_SEVERITY, Table.COLUMN_SEVERITY);
                put(Table.COLUMN_DEVICE_UNIQUE_ID, Table.COLUMN_DEVICE_UNIQUE_ID);
                put(Table.COLUMN_EXTRAS, Table.COLUMN_EXTRAS);
                put(Table.COLUMN_EXTRAS_TYPE, Table.COLUMN_EXTRAS_TYPE);
            }
        };
        projectionMap = Collections.unmodifiableMap(map);
    }

    public static final class Table implements BaseColumns {
        public final static String COLUMN_TYPE = "type";
        public final static String COLUMN_DATE_TIME = "date_time";
        public final static String COLUMN_SEVERITY = "severity";
        public final static String COLUMN_DEVICE_UNIQUE_ID = "device_unique_id";
        public final static String COLUMN_EXTRAS = "extras";
        public final static String COLUMN_EXTRAS_TYPE = "extras_type";

        public static String severityInSelection(Set<LogEvent.Severity> severities) {
            // Severities named A and B give severity IN ('A','B'), and an empty set gives severity
            // IN ().
            return String.format("%s IN (%s)", COLUMN_SEVERITY, joinSeverityNames(severities));
        }

        /**
         * Wraps each name() in single quotes and puts a comma between entries, in the set's
         * iteration order. The first flag keeps a comma from appearing before the first entry.
         */
        private static String joinSeverityNames(Set<LogEvent.Severity> severities) {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            for (LogEvent.Severity severity : severities) {
                if (first) {
                    first = false;
                } else {
                    result.append(",");
                }
                result.append("'");
                result.append(severity.name());
                result.append("'");
            }
            return result.toString();
        }

        /**
         * Matches rows whose severity is in the set and whose device_unique_id contains the given
         * id anywhere, because of the % on both sides. The id ab'c gives device_unique_id LIKE
         * '%ab''c%'. A null id throws on the replace call.
         */
        public static String severityAndDeviceSelection(Set<LogEvent.Severity> severities, String deviceUniqueId) {
            String sql = COLUMN_SEVERITY + " IN ({arg0}) AND " +
                         COLUMN_DEVICE_UNIQUE_ID + " LIKE '%{arg1}%'";
            sql = sql.replace("{arg0}", joinSeverityNames(severities));
            // quotes are doubled so the id stays inside the SQL string literal
            sql = sql.replace("{arg1}", deviceUniqueId.replace("'", "''"));
            return sql;
        }

        public static String limitedSortOrder(int limit) {
            // A limit of 20 gives date_time ASC LIMIT 20, which asks for the oldest 20 rows first.
            return LogEventContract.limitedSortOrderTemplate.replace("{count}", String.valueOf(limit));
        }
    }
}
