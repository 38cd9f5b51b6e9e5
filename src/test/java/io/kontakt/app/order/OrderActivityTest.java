/*
 * Signs in against a freshly seeded cloud server and database, opens the order screen from the
 * settings fragment, and submits an unknown and then a known order id. The unknown id must show
 * its error text. The known one must finish the screen with a toast and request exactly one more
 * sync. After a sync, the order's devices must appear in the devices list.
 */
package io.kontakt.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.common.controller.AppControllerImpl;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.main.MainActivity;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrderActivityTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        StandIns.freshDatabase();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        StandIns.sync();
    }

    @After
    public void tearDown() {
        // Stops the subscription polling before the server goes away.
        KontaktInjector.getComponent().getSubscriptionChecker().stopPolling();
        cloud.stop();
    }

    @Test
    public void anOrderIdBringsTheOrdersDevicesIntoTheListAndAWrongOneShowsItsError() throws Exception {
        MainActivity main = (MainActivity) StandIns.launch();
        main.findViewById(R.id.menu_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.add_ordered_layout).performClick();
        // The intent started by the click on the profile screen is used to build the order screen.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText field = activity.findViewById(R.id.order_id_field);
        TextView error = activity.findViewById(R.id.order_error);

        field.setText("ORDER-9");
        activity.findViewById(R.id.order_add_button).performClick();
        // Waits up to 100 rounds of 20 ms for the error to appear, idling the main looper each
        // round so posted results run.
        for (int i = 0; i < 100 && !error.isShown(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("There is no order with this id", error.getText().toString());

        // The sign-in sync started just now; a new one may start five seconds after it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Sync request count before the valid order, for comparison once it succeeds.
        int syncs = syncRequests();
        field.setText("ORDER-1");
        activity.findViewById(R.id.order_add_button).performClick();
        // Same wait, ending when the screen starts finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("The devices of the order are in your account", ShadowToast.getTextOfLatestToast());

        // Adding the order requested exactly one sync, counted on the account and authority that
        // the app syncs with.
        assertEquals(syncs + 1, syncRequests());
        StandIns.sync();
        main.findViewById(R.id.menu_devices).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = StandIns.texts(main.getWindow().getDecorView());
        // Polls until ord8 appears, moving the main looper's clock forward 20 ms each round.
        for (int i = 0; i < 100 && !texts.contains("ord8"); i++) {
            Thread.sleep(20);
            // the list loads 200 ms after it is shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            texts = StandIns.texts(main.getWindow().getDecorView());
        }
        // The order's four devices are expected alongside abc1.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("ord5", "ord6", "ord7", "ord8", "abc1")));
    }

    private static int syncRequests() {
        // Reads Robolectric's record of sync requests for the signed-in account.
        return ShadowContentResolver.getStatus(new Account(StandIns.EMAIL, AppControllerImpl.ACCOUNT_TYPE),
                AppControllerImpl.AUTHORITY).syncRequests;
    }
}
