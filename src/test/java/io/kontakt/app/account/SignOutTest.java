/*
 * Robolectric test of sign-out from the main screen, end to end. It signs in, confirms in the
 * sign-out dialog, and runs the AccountRemovalService the confirmation started. It then waits for
 * the welcome screen and checks that the account, the local database manager and the controller's
 * key and login are all gone.
 */
package io.kontakt.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.account.service.AccountRemovalService;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.welcome.WelcomeActivity;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private CloudServer cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void signOutRemovesTheAccountAndLocalDataAndReturnsToWelcome() throws Exception {
        cloud = StandIns.start();
        StandIns.freshDatabase();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A database manager exists before sign-out, so the null check at the end shows that
        // removal took it away.
        assertNotNull(DatabaseManager.getManager(main.getContentResolver()));

        main.onSignOutRequest();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirmation = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        View remove = confirmation.getDialog().findViewById(R.id.positive_button);
        // A positive width shows the dialog's button has been laid out, so the click lands on a
        // real view.
        assertTrue(remove.getWidth() > 0);
        remove.performClick();
        Intent removal = shadowOf(main.getApplication()).getNextStartedService();
        // Robolectric records started services but does not run them, so the removal service is
        // built and started by hand with start id 1.
        Robolectric.buildService(AccountRemovalService.class, removal).create().startCommand(0, 1);

        // The removal runs on the service's own thread and answers on the main thread.
        Intent next = null;
        // Polls up to 250 times, 20 ms apart, for about five seconds, draining the main looper
        // each round until an activity is started; if none appears, next stays null and the check
        // below cannot pass.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After removal, no account of the app's type remains.
        assertEquals(0, AccountManager.get(main).getAccountsByType("io.kontakt.account").length);
        assertNull(DatabaseManager.getManager(main.getContentResolver()));
        assertNull(StandIns.appController().getAdminKey());
        assertFalse(StandIns.appController().hasLoggedInAccount());
    }
}
