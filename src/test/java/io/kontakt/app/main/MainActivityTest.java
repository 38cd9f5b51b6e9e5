/*
 * Tests the main screen against a cloud server that is started and signed in to before each test,
 * with the device table emptied. One test inserts an unsynchronized device and then walks the
 * navigation items and the history-log menu item. At each step it checks which fragment fills the
 * main container and which action bar title is shown. The other test gives the account a
 * subscription plan and waits for the change broadcast.
 */
package io.kontakt.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.kontakt.sdk.android.common.model.SubscriptionPlan;

import io.kontakt.app.R;
import io.kontakt.app.account.service.GcmService;
import io.kontakt.app.StandIns;
import io.kontakt.app.bulk.view.ui.BulkConfigurationFragment;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.devices.fragment.DevicesFragment;
import io.kontakt.app.logviewer.ui.LogFragment;
import io.kontakt.app.saas.SubscriptionCheckerImpl;
import io.kontakt.app.settings.SettingsFragment;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CloudServer cloud;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        // Empties the device table so only the rows a test inserts are listed.
        RuntimeEnvironment.getApplication().getContentResolver().delete(DeviceContract.contentUri, null, null);
    }

    @After
    public void tearDown() {
        // Polling is stopped before the server it polls goes away.
        KontaktInjector.getComponent().getSubscriptionChecker().stopPolling();
        cloud.stop();
    }

    @Test
    public void signedInTheStartOpensTheMainScreenWhoseMenuEntriesShowTheirFragments() throws Exception {
        ContentValues pending = ContentMapper.toContentValues(cloud.data().device("abc1"));
        // Setting COLUMN_DEVICE_SYNCHRONIZED to 0 marks the single inserted row as not
        // synchronized; a "1" is expected among the screen texts below.
        pending.put(DeviceContract.Table.COLUMN_DEVICE_SYNCHRONIZED, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DeviceContract.contentUri, pending);

        activity = (MainActivity) StandIns.launch();
        // Signed in while the app ran: the main screen starts the push registration.
        assertEquals(GcmService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        assertShows(DevicesFragment.class, "Devices");
        // texts() collects every text in the window, so the tab labels and the count are searched
        // together.
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("My devices", "Nearby", "Bulk", "1")));

        select(R.id.menu_bulk);
        assertShows(BulkConfigurationFragment.class, "Bulk configuration");
        select(R.id.menu_profile);
        assertShows(SettingsFragment.class, "Settings");
        assertEquals(StandIns.EMAIL, ((TextView) activity.findViewById(R.id.text_account)).getText().toString());

        // The history log is reached from the options menu rather than a navigation item, and it
        // shows up only after the main looper idles.
        shadowOf(activity).clickMenuItem(R.id.action_history_log);
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(LogFragment.class, "History log");
        select(R.id.menu_devices);
        assertShows(DevicesFragment.class, "Devices");
        // Switching back through the navigation leaves no back-stack entries, even after the
        // history log was shown.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theMainScreenPollsTheSubscriptionState() throws Exception {
        final List<Boolean> changes = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getBooleanExtra("is_user_subscribed", false));
            }
        }, new IntentFilter(SubscriptionCheckerImpl.ACTION_USER_SUBSCRIPTIONS_CHANGED));
        // The signed-in account gets a MANAGEMENT plan on the server before the screen starts
        // polling.
        cloud.data().setSubscriptionPlans(StandIns.EMAIL, SubscriptionPlan.MANAGEMENT);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !changes.isEmpty());

        // Exactly one broadcast is expected, and it carries is_user_subscribed true.
        assertEquals("[true]", changes.toString());
        assertTrue(KontaktInjector.getComponent().getSubscriptionChecker().isSubscribed());
    }

    /** Lets the polling thread post to the main thread, up to 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit; each round sleeps for the polling thread and
        // then runs what it posted. On timeout the loop simply returns, leaving the caller's
        // asserts to fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void select(int menuItem) {
        // Clicks the view with this id, then idles the main looper so the fragment change has been
        // carried out.
        activity.findViewById(menuItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShows(Class<? extends Fragment> type, String title) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(type, shown.getClass());
        assertEquals(title, activity.getSupportActionBar().getTitle());
    }

    private List<String> texts() {
        // Starts from the decor view's root, so texts outside the content area, such as the action
        // bar title, are included.
        return StandIns.texts(activity.getWindow().getDecorView().getRootView());
    }
}
