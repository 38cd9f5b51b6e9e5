/*
 * Builds a LogLimiter by wrapping the given DatabaseManager in a new LogLimiterImpl on each call.
 */
package io.kontakt.app.dagger.module;

import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.logviewer.domain.LogLimiter;
import io.kontakt.app.logviewer.domain.LogLimiterImpl;

public class LogModule {

    public LogLimiter createLogLimiter(DatabaseManager databaseManager) {
        return new LogLimiterImpl(databaseManager);
    }

}
