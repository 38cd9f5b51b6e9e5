/*
 * Starts the cloud server, signs in, and seeds the log with a full set of old connection errors
 * plus one config entry and one Bluetooth error. It opens the history log from the main screen's
 * menu and checks the rows shown and the analytics event sent on a row click. It then switches
 * errors off in the log settings dialog: only the config entry may remain, and the sort order
 * saved beforehand must be kept.
 */
package io.kontakt.app.logviewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.crashlytics.android.answers.Answers;
import com.kontakt.sdk.android.common.model.Config;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contentvalues.LogEventContentValues;
import io.kontakt.app.database.contract.LogEventContract;
import io.kontakt.app.logviewer.domain.LogCreator;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.settings.LogSettings;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    private CloudServer cloud;

    @After
    public void tearDown() {
        // Stops the server started by the test, even when an assertion has failed.
        cloud.stop();
    }

    @Test
    public void theLogViewerListsTheLoggedEventsAndHidesASeveritySwitchedOffInItsSettings() throws Exception {
        cloud = StandIns.start();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().delete(LogEventContract.contentUri, null, null);
        // a full log of older errors, which the viewer lets go for the newest events
        ContentValues[] older = new ContentValues[LogSettings.getMaxLogCount()];
        for (int i = 0; i < older.length; i++) {
            older[i] = LogEventContentValues.fromLogEvent(new LogEvent.Builder().setType(LogEvent.Type.CONNECT)
                    .setSeverity(LogEvent.Severity.ERROR).setDeviceUniqueId("def3").setDateTime(new Date(i)).build()).getValues();
        }
        context.getContentResolver().bulkInsert(LogEventContract.contentUri, older);
        LogCreator.saveConfigLog(new Config.Builder().uniqueId("abc1").major(7).build(), context.getContentResolver());
        // 133 is passed as the error code; the row text expected below is built from it and the
        // message.
        LogCreator.logError(context, "xyz2", 133, "GATT error", LogEvent.Type.CONNECT);

        AppCompatActivity activity = (AppCompatActivity) StandIns.launch();
        shadowOf(activity).clickMenuItem(R.id.action_history_log);
        idle();
        ListView list = (ListView) activity.findViewById(R.id.log_list);
        List<String> texts = StandIns.texts(list);
        // containsAll ignores order and extra rows; the list's texts become the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("INFO CONFIG", "abc1", "ERROR CONNECT", "xyz2",
                "Bluetooth error 133: GATT error")));

        // Cleared so that the first recorded event is the one caused by this click.
        Answers.EVENTS.clear();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals("History Log Selected", Answers.EVENTS.get(0).getType());

        ApplicationSettings settings = KontaktInjector.getComponent().getApplicationSettings();
        // The sort order is changed directly in the settings before the dialog opens, to check
        // that confirming the dialog does not overwrite it.
        LogSettings oldestFirst = settings.getLogSettings();
        oldestFirst.setLogSortOrder(LogSettings.LogSortOrder.DATE_ASC);
        settings.saveLogSettings(oldestFirst);
        shadowOf(activity).clickMenuItem(R.id.action_log_settings);
        idle();
        AlertDialog dialog = (AlertDialog) ((LogSettingsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(LogSettingsDialog.class.getSimpleName())).getDialog();
        ((CheckBox) dialog.findViewById(R.id.errorCheckBox)).setChecked(false);
        // The positive button applies the unchecked error box; idling afterwards lets the list
        // reload.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Arrays.asList("INFO CONFIG", "abc1"), StandIns.texts(list).subList(0, 2));
        // One row is left, because every other seeded row, old or new, had ERROR severity.
        assertEquals(1, list.getCount());
        // The DATE_ASC order saved before the dialog opened must survive its confirmation.
        assertEquals(LogSettings.LogSortOrder.DATE_ASC, settings.getLogSettings().getLogSortOrder());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
