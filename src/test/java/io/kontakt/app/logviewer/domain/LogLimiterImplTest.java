/*
 * Fills the log table through the app's content provider with three more events than the
 * configured maximum, each one millisecond newer than the previous one. It then runs the log
 * limiter and checks that it reports and removes exactly the three oldest.
 */
package io.kontakt.app.logviewer.domain;

import static org.junit.Assert.assertEquals;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.contentvalues.LogEventContentValues;
import io.kontakt.app.database.contract.LogEventContract;
import io.kontakt.app.database.provider.AppContentProvider;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.settings.LogSettings;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogLimiterImplTest {

    @Test
    public void trimsTheLogTableToItsLimitKeepingTheNewest() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the provider under this authority so the resolver reaches it in the test.
        Robolectric.setupContentProvider(AppContentProvider.class, "io.kontakt.app.provider.data");
        ContentResolver resolver = context.getContentResolver();
        // Empties the table first, so the counts below depend only on the rows inserted here.
        resolver.delete(LogEventContract.contentUri, null, null);

        int max = LogSettings.getMaxLogCount();
        // With a maximum of, say, 100 there are 103 rows, dev0 to dev102.
        ContentValues[] rows = new ContentValues[max + 3];
        for (int i = 0; i < rows.length; i++) {
            LogEvent event = new LogEvent.Builder()
                    .setType(LogEvent.Type.CONFIG)
                    .setSeverity(LogEvent.Severity.INFO)
                    .setDeviceUniqueId("dev" + i)
                    .setDateTime(new Date(1000000L + i))
                    .build();
            rows[i] = LogEventContentValues.fromLogEvent(event).getValues();
        }
        resolver.bulkInsert(LogEventContract.contentUri, rows);

        ContentProviderClient client = resolver.acquireContentProviderClient(LogEventContract.contentUri);
        int removed = new LogLimiterImpl(new DatabaseManager()).trimLogs(context, client);

        assertEquals(3, removed);
        try (Cursor cursor = resolver.query(LogEventContract.contentUri, null, null, null,
                LogEventContract.sortByDateAsc)) {
            assertEquals(max, cursor.getCount());
            cursor.moveToFirst();
            // Sorted oldest first, the first survivor is dev3, because dev0, dev1 and dev2 carried
            // the three earliest dates.
            assertEquals("dev3", cursor.getString(cursor.getColumnIndex(LogEventContract.Table.COLUMN_DEVICE_UNIQUE_ID)));
        }
    }
}
