/*
 * Analytics event for opening a history log entry. It translates the entry's type and severity
 * from the log model's enums into the analytics label enums and reports both as attributes.
 */
package io.kontakt.app.answers.event;

import io.kontakt.app.answers.enums.LogType;
import io.kontakt.app.answers.enums.Severity;
import io.kontakt.app.logviewer.model.LogEvent;

import java.util.HashMap;
import java.util.Map;

public class HistoryLogSelectedEvent extends KontaktEvent {

    private final LogEvent logEvent;

    public HistoryLogSelectedEvent(LogEvent logEvent) {
        super(Type.HISTORY_LOG_SELECTED);
        this.logEvent = logEvent;
    }

    @Override
    public Map<String, String> getAttributes() {
        // Both lookups run on each call, so the labels always reflect the log event's current type
        // and severity.
        Map<String, String> result = new HashMap<>();
        result.put("Log type", getLogTypeName());
        result.put("Severity", getSeverityName());

        return result;
    }

    /**
     * Maps each log model type to the LogType constant of the same name, so OTA_UPDATE becomes
     * "OTA update". A type with no case falls to default and yields null, which becomes the
     * attribute value.
     */
    private String getLogTypeName() {
        String logType = null;

        switch (logEvent.getType()) {
            case CONFIG:
                logType = LogType.CONFIG.getValue();
                break;
            case SECURE_CONFIG:
                logType = LogType.SECURE_CONFIG.getValue();
                break;
            case COMMAND:
                logType = LogType.COMMAND.getValue();
                break;
            case CREDENTIALS:
                logType = LogType.CREDENTIALS.getValue();
                break;
            case READING:
                logType = LogType.READING.getValue();
                break;
            case CONNECT:
                logType = LogType.CONNECT.getValue();
                break;
            case OTA_UPDATE:
                logType = LogType.OTA_UPDATE.getValue();
                break;
            default:
                break;
        }

        return logType;
    }

    /**
     * Follows the same pattern for severity: INFO, WARNING and ERROR map to the matching Severity
     * label, and any other value yields null.
     */
    private String getSeverityName() {
        String severity = null;

        switch (logEvent.getSeverity()) {
            case INFO:
                severity = Severity.INFO.getValue();
                break;
            case WARNING:
                severity = Severity.WARNING.getValue();
                break;
            case ERROR:
                severity = Severity.ERROR.getValue();
                break;
            default:
                break;
        }

        return severity;
    }
}
