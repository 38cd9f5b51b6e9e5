/*
 * Finds which activity in the app's package receives an NFC tag-discovered intent. It launches
 * that activity once signed out and once signed in, and checks which screen it starts before
 * finishing.
 */
package io.kontakt.app.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.NfcAdapter;

import io.kontakt.app.StandIns;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.welcome.WelcomeActivity;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcReceiverActivityTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aTagOpensTheWelcomeScreenSignedOutAndTheMainScreenSignedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).setPackage(context.getPackageName());
        // Asks the package manager which activities are declared for this action, restricted to
        // the app's package.
        List<ResolveInfo> receivers = context.getPackageManager().queryIntentActivities(tag, 0);
        assertEquals(NfcReceiverActivity.class.getName(), receivers.get(0).activityInfo.name);
        // Targets the resolved activity explicitly so the same intent can launch it directly.
        tag.setClassName(context, receivers.get(0).activityInfo.name);

        assertEquals(WelcomeActivity.class.getName(), opened(tag));
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        // Same intent after signing in; now the main screen is expected.
        assertEquals(MainActivity.class.getName(), opened(tag));
    }

    private static String opened(Intent tag) {
        // Only create runs; the activity is expected to start the next screen and finish inside
        // onCreate.
        Activity activity = Robolectric.buildActivity(NfcReceiverActivity.class, tag).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
