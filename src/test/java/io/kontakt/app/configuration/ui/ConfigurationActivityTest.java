/*
 * Goes from the sign-in screen's environment menu item to the configuration screen, enters
 * credentials, and picks an environment and an API version. It then presses back and checks the
 * saved preferences, that the screen finished and sent the environment-changed broadcast, and that
 * sign-in got the credentials.
 */
package io.kontakt.app.configuration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.account.SignInActivity;
import io.kontakt.app.common.ui.views.text.KontaktTextInput;
import io.kontakt.app.configuration.model.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    @Test
    public void environmentScreenSavesWhatItIsGivenAndSignInUsesIt() throws Exception {
        StandIns.keepCallsLocal();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(signIn).clickMenuItem(R.id.action_environment);
        // The configuration screen was started for a result; its intent is reused to launch it
        // and, at the end, to deliver the result back.
        ShadowActivity.IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class, request.intent).setup().get();

        ((KontaktTextInput) activity.findViewById(R.id.loginField)).setText("tester@example.com");
        ((KontaktTextInput) activity.findViewById(R.id.passwordField)).setText("test-secret");
        activity.findViewById(R.id.kontaktTextEnvironment).performClick();
        // The environment list is expected to follow the enum order, so the TEST constant's
        // ordinal is its row.
        choose(activity, Environment.TEST.ordinal());
        activity.findViewById(R.id.kontaktTextApiVersion).performClick();
        // Row 2 of the API-version list; the asserts below expect it to be saved as 9.
        choose(activity, 2);
        activity.onBackPressed();

        SharedPreferences saved = activity.getSharedPreferences("app_configuration", Context.MODE_PRIVATE);
        assertEquals(Environment.TEST.getApiUrl(), saved.getString("environment", null));
        assertEquals(9, saved.getInt("api_version", 0));
        assertEquals(Environment.TEST.getApiUrl(), ((TextView) activity.findViewById(R.id.currentEnvironmentField)).getText().toString());
        assertTrue(activity.isFinishing());
        // The action may sit among other broadcasts, so every sent intent is scanned rather than
        // only the last.
        boolean announced = false;
        for (Intent broadcast : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            announced |= "io.kontakt.app.action.ENVIRONMENT_CHANGED_ACTION".equals(broadcast.getAction());
        }
        assertTrue(announced);

        // Delivers RESULT_CANCELED with no data, yet the sign-in fields are expected to show the
        // credentials typed on the configuration screen.
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("tester@example.com", ((KontaktTextInput) signIn.findViewById(R.id.sign_in_email)).getText());
        assertEquals("test-secret", ((KontaktTextInput) signIn.findViewById(R.id.sign_in_password)).getText());
    }

    /** Picks a row of the open choice dialog and confirms it. */
    private static void choose(ConfigurationActivity activity, int position) {
        // Runs pending main-thread work so the dialog opened by the click exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfigurationActivity");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // A null view is passed; both position and id are the row index.
        list.performItemClick(null, position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
