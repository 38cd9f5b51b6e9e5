/*
 * Robolectric tests of the bulk configuration screen, opened from the main menu's bulk entry.
 * Without a subscription plan the screen only offers a contact-sales page. With the MANAGEMENT
 * plan and an order, a sync brings pending configurations; simulated beacons are then put in range
 * and searching writes their configurations. Results are read from the secure-config log events,
 * the list rows, the menu badge, the sync extras stored for the account, and the configurations
 * the server received on a later sync. The screen gets answers from background threads, so the
 * helpers alternate idling the main looper with short real sleeps.
 */
package io.kontakt.app.bulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kontakt.sdk.android.common.model.SubscriptionPlan;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.common.controller.AppControllerImpl;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.main.MainActivity;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.SimulatedDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BulkConfigurationTest {

    private CloudServer cloud;
    /**
     * Set by openBulk; every helper reads views or log events through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        StandIns.freshDatabase();
    }

    @After
    public void tearDown() {
        KontaktInjector.getComponent().getSubscriptionChecker().stopPolling();
        cloud.stop();
    }

    @Test
    public void withoutAPlanTheScreenOffersOnlyToContactSales() throws Exception {
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        openBulk();

        List<String> texts = texts();
        // The inactive-subscription texts must show and the search button must not; the list of
        // texts becomes the failure message.
        assertTrue(texts.toString(), texts.containsAll(listOf("Bulk configuration needs an active subscription", "Contact sales"))
                && !texts.contains("Search"));
        activity.findViewById(R.id.buttonContactSales).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No browser here offers custom tabs: the fallback opens the page with any app.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://company.example/#js-base-form-step-1", page.getDataString());
        // A null package means the intent is not tied to any particular app.
        assertEquals(null, page.getPackage());
    }

    @Test
    public void withAPlanThePendingConfigsAreWrittenToTheBeaconsInRangeStrongestFirst() throws Exception {
        // The plan and the order exist before sign-in, so the sync that follows brings the order's
        // pending configurations, and the badge reads 5 once the screen opens.
        cloud.data().setSubscriptionPlans(StandIns.EMAIL, SubscriptionPlan.MANAGEMENT);
        cloud.data().addOrder("ORDER-1", StandIns.EMAIL);
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        StandIns.sync();
        // Found in this order, at -55, -66, -60 and -75 dBm; the filter's default is -70 dBm.
        for (String uniqueId : new String[]{"ord5", "ord6", "ord7", "ord8"}) {
            SimulatedDevices.get(uniqueId).setInRange(true);
        }
        // Both location permissions are granted before the screen opens, as Android requires them
        // for a beacon scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        openBulk();
        assertTrue(texts().toString(), texts().contains("Search"));
        assertEquals("5", badge());

        activity.findViewById(R.id.buttonStartSearching).performClick();
        // Waits at most 200 rounds, each 100 ms of looper time plus 10 ms of real sleep, for three
        // log events. One more idle then lets the screen show the last write.
        for (int i = 0; i < 200 && logged().size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The first one found is written at once; the others wait in the queue, strongest first.
        assertEquals("[ord5, ord7, ord6]", logged().toString());
        for (String uniqueId : new String[]{"ord5", "ord6", "ord7"}) {
            assertEquals("Aisle " + uniqueId.charAt(3), SimulatedDevices.get(uniqueId).getConfig().getName());
        }
        assertEquals("Shelf 8", SimulatedDevices.get("ord8").getConfig().getName());
        assertEquals("[ord5 Done, ord6 Done, ord7 Done, ord8 Signal too weak]", rows().toString());
        // Three of the five are written, so the badge drops from 5 to 2.
        assertEquals("2", badge());

        Bundle extras = ShadowContentResolver.getStatus(new Account(StandIns.EMAIL, AppControllerImpl.ACCOUNT_TYPE),
                AppControllerImpl.AUTHORITY).syncExtras;
        // The sync the screen requested carries the three written configurations as its source set
        // length.
        assertEquals(3, extras.getInt("source_set_length"));
        // A sync starts no sooner than five seconds after the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The later sync reports the written configurations, which the server lists as applied:
        // ord5 to ord7, but not ord8.
        StandIns.sync();
        List<String> applied = new ArrayList<>();
        for (com.kontakt.sdk.android.common.model.Config config : cloud.data().appliedConfigs()) {
            applied.add(config.getUniqueId());
        }
        assertTrue(applied.toString(), applied.containsAll(listOf("ord5", "ord6", "ord7")) && !applied.contains("ord8"));
    }

    /**
     * On return the bulk screen shows either its start view or the inactive-subscription view.
     * After about 200 rounds the wait gives up without failing, and the callers' assertions report
     * the state.
     */
    private void openBulk() throws Exception {
        activity = (MainActivity) StandIns.launch();
        activity.findViewById(R.id.menu_bulk).performClick();
        // The screen loads its devices one second after the subscription check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The subscription check answers from a background thread: wait until one of its views shows.
        for (int i = 0; i < 200 && !activity.findViewById(R.id.startBulkConfigView).isShown()
                && !activity.findViewById(R.id.inactiveSubscriptionView).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private List<String> logged() {
        List<String> written = new ArrayList<>();
        // Every event must be a secure-config write. The ids come back in the database's order,
        // which the test expects to match write order.
        for (LogEvent event : KontaktInjector.getComponent().getDatabaseManager().getLogEvents(activity, 10)) {
            assertEquals(LogEvent.Type.SECURE_CONFIG, event.getType());
            written.add(event.getDeviceUniqueId());
        }
        return written;
    }

    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.configurations_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = StandIns.texts(list.getChildAt(i));
            // Each row becomes its first text without the "ID: " prefix plus its last text, for
            // example "ord5 Done". Sorting makes the result independent of row order.
            rows.add(texts.get(0).replace("ID: ", "") + " " + texts.get(texts.size() - 1));
        }
        Collections.sort(rows);
        return rows;
    }

    /** The bulk entry's badge: the devices whose configuration is still to be written. */
    private String badge() {
        return ((TextView) activity.findViewById(R.id.menu_bulk_badge)).getText().toString();
    }

    private List<String> texts() {
        return StandIns.texts(activity.getWindow().getDecorView());
    }

    private static List<String> listOf(String... texts) {
        return java.util.Arrays.asList(texts);
    }
}
