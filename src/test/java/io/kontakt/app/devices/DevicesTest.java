/*
 * Robolectric tests that drive the devices tab against a CloudServer and simulated beacons, and
 * check what a user would see. setUp empties the database, starts the server, signs in, syncs and
 * grants coarse location, and tearDown stops the polling and then the server. Most tests first
 * launch the activity with open(), then move the ViewPager to a page and call that page's refresh
 * listener with pull(). They run posted work with StandIns.idle and read back visible texts,
 * snackbars or intents the shadow activity recorded. The location test also reads the device table
 * through the content resolver and compares it with what the cloud received. The helpers share the
 * activity field, so they need an activity launched first.
 */
package io.kontakt.app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonObject;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.account.service.GcmService;
import io.kontakt.app.common.controller.AppControllerImpl;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.ui.views.material.CaptionedSwitch;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.devices.fragment.DevicesFragment;
import io.kontakt.app.devices.service.DevicesLocationUpdateService;
import io.kontakt.app.gcm.GcmController;
import io.kontakt.app.gcm.GcmControllerImpl;
import io.kontakt.app.gcm.KontaktGcmListenerService;
import io.kontakt.app.preview.DevicePreviewActivity;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.SimulatedDevice;
import io.kontakt.stubs.device.SimulatedDevices;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The devices tab of the main screen: the account's devices (page 0) and the nearby scan (page 1)
 * with its settings; the upload of the locations the scan writes; push messages and the push token.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class DevicesTest {

    /**
     * Application context taken from Robolectric, so it works before any activity exists; tests
     * use it for system services, broadcasts and the content resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started anew in each setUp; tests change its data through data() and read back what the app
     * sent it.
     */
    private CloudServer cloud;
    /**
     * Set only by open() or by a test calling StandIns.launch; most helpers dereference it.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The local database is wiped and then filled by the sync below, so the expected rows come
        // from the cloud's data alone.
        StandIns.freshDatabase();
        cloud = StandIns.start();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        StandIns.sync();
        // The nearby scan needs this permission, so it is granted for every test; the permission
        // test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // The polling is stopped before the server, so the next setUp starts both anew.
        KontaktInjector.getComponent().getSubscriptionChecker().stopPolling();
        cloud.stop();
    }

    @Test
    public void theListShowsTheAccountsDevicesASearchNarrowsItATapOpensOneAndPullToRefreshSyncs() throws Exception {
        open();
        View page = page(0);
        // The page reads as a "Devices loaded" header followed by each device's unique id and then
        // its alias.
        assertEquals(Arrays.asList("Devices loaded", "gw44", "Gateway", "abc1", "Lobby", "xyz2", "Warehouse", "def3", "Car park"),
                StandIns.texts(page));

        SearchView search = (SearchView) menuItem(R.id.action_filter).getActionView();
        // With submit false the query filters as typed; idle with zero time runs only the work
        // already posted.
        search.setQuery("Ware", false);
        StandIns.idle(Duration.ZERO);
        assertEquals(Arrays.asList("Devices loaded", "xyz2", "Warehouse"), StandIns.texts(page));

        ListView list = (ListView) page.findViewById(android.R.id.list);
        // Position 0 is xyz2, the only device whose alias matches "Ware".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("xyz2", openedDevice());

        // The query is cleared so the refreshed list shows every device again.
        search.setQuery("", false);
        cloud.data().changeDevice("abc1", new Device.Builder().alias("Reception").build());
        // The clock moves ahead before the refresh, as it does before every sync these tests
        // trigger after setUp's.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        pull(0);
        // pull only runs the refresh listener; StandIns.sync performs the sync, and the idle lets
        // the list reload with the new alias.
        StandIns.sync();
        StandIns.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Devices loaded", "gw44", "Gateway", "abc1", "Reception", "xyz2", "Warehouse", "def3", "Car park"),
                StandIns.texts(page));
    }

    @Test
    public void leavingTheListBeforeItLoadsIsSafe() throws Exception {
        activity = StandIns.launch();
        // The list has not loaded yet because launch is not followed by open()'s one-second idle,
        // and the profile tab is chosen at once.
        activity.findViewById(R.id.menu_profile).performClick();
        // The test has no assertion; it passes if idling through the delayed load throws nothing.
        StandIns.idle(Duration.ofSeconds(1)); // the list's delayed load ran into the left page and threw
    }

    @Test
    public void theScanListsTheDevicesInRangeMineFirstATapOpensMineTheButtonStopsItAndASearchNarrowsIt() throws Exception {
        // A beacon that the account does not own, so the scan is expected to list it under "Other
        // devices".
        SimulatedDevices.add(new SimulatedDevice("str9", "02:00:00:00:0C:09", Model.SMART_BEACON, "3.1", "p",
                new Config.Builder().uniqueId("str9").name("Stranger").profiles(Collections.singletonList(DeviceProfile.IBEACON)).build()));
        // abc1 gets the tag "Fragile", which the nearby search later matches.
        cloud.data().changeDevice("abc1", new Device.Builder().tags(Collections.singletonList("Fragile")).build());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        StandIns.sync();
        open();
        View page = page(1);
        // Until a pull, the page shows only the prompt.
        assertEquals(Collections.singletonList("Pull down to scan for nearby devices"), StandIns.texts(page));

        pull(1);
        StandIns.idle(Duration.ofSeconds(5));
        // Rows appear strongest RSSI first, and each section header's text follows its section's
        // first row in the string because that is the order of the view tree.
        assertEquals("Scanning… tap the button to stop | abc1 Lobby -58 | Your devices 3 | gw44 Gateway -62 | xyz2 Warehouse -71"
                + " | str9 Stranger -65 | Other devices 1", rows(page));
        // The last analytics event counts all four devices found: three owned and the stranger.
        assertEquals("Nearby Devices Scanned{Devices count=4}", Answers.EVENTS.get(Answers.EVENTS.size() - 1).toString());

        // Position 3 is str9, after abc1, gw44 and xyz2. A device not in the account gives a
        // snackbar, and position 1 (gw44) opens the device screen.
        tap(page, 3);
        assertTrue(snackbar("This device waits for synchronisation"));
        tap(page, 1);
        assertEquals("gw44", openedDevice());

        pull(1);
        StandIns.idle(Duration.ofSeconds(1));
        // The fab stops the scan, so def3, which comes into range only after the stop, is never
        // listed.
        fab().performClick();
        SimulatedDevices.get("def3").setInRange(true);
        StandIns.idle(Duration.ofSeconds(4));
        assertEquals("Pull down to scan for nearby devices | abc1 Lobby -58 | Your devices 3 | gw44 Gateway -62 | xyz2 Warehouse -71"
                + " | str9 Stranger -65 | Other devices 1", rows(page));
        // The fab hides once the scan has stopped.
        assertEquals(View.GONE, fab().getVisibility());

        ((SearchView) menuItem(R.id.action_search).getActionView()).setQuery("Ware", false);
        StandIns.idle(Duration.ZERO);
        // The search matches a name ("Ware") or a tag ("Fragile") and also narrows the section's
        // count.
        assertEquals("Pull down to scan for nearby devices | xyz2 Warehouse -71 | Your devices 1", rows(page));
        ((SearchView) menuItem(R.id.action_search).getActionView()).setQuery("Fragile", false);
        StandIns.idle(Duration.ZERO);
        assertEquals("Pull down to scan for nearby devices | abc1 Lobby -58 | Your devices 1", rows(page));

        // a tap on an expanded section's header collapses it, and its indicator turns with it
        assertEquals(90f, sectionHeader(page).findViewById(R.id.collapsed_indicator).getRotation(), 0f);
        // The header expects rotation 90 while expanded and -90 once collapsed, and a collapsed
        // section keeps only its header row.
        sectionHeader(page).performClick();
        StandIns.idle(Duration.ZERO);
        assertEquals("Pull down to scan for nearby devices | Your devices 1", rows(page));
        assertEquals(-90f, sectionHeader(page).findViewById(R.id.collapsed_indicator).getRotation(), 0f);
    }

    @Test
    public void aChangedScanSettingChangesWhatTheScanLists() throws Exception {
        open();
        View page = page(1);
        pull(1);
        StandIns.idle(Duration.ofSeconds(1));

        // scanSettings opens the dialog from the menu; the positive button saves the switches
        // before the next pull.
        AlertDialog dialog = scanSettings();
        ((CaptionedSwitch) dialog.findViewById(R.id.switch_ibeacon)).setChecked(false);
        ((CaptionedSwitch) dialog.findViewById(R.id.switch_secure_profile)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pull(1);
        StandIns.idle(Duration.ofSeconds(1));
        // With both profile switches off, gw44 is no longer listed and the owned count falls from
        // 3 to 2.
        assertEquals("Scanning… tap the button to stop | abc1 Lobby -58 | Your devices 2 | xyz2 Warehouse -71", rows(page));

        dialog = scanSettings();
        ((SeekBar) dialog.findViewById(R.id.rssi_slider)).setProgress(55);
        // The label shows the threshold the slider sets. At -65 dBm, xyz2 at -71 drops out and
        // abc1 at -58 stays.
        assertEquals("> -65 dBm", ((TextView) dialog.findViewById(R.id.rssi_value)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pull(1);
        StandIns.idle(Duration.ofSeconds(1));
        assertEquals("Scanning… tap the button to stop | abc1 Lobby -58 | Your devices 1", rows(page));
    }

    @Test
    public void theScanAsksForTheLocationPermissionAndSettingAndWithoutThePermissionSaysWhy() throws Exception {
        // Takes back the grant made in setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        View page = page(1);
        pull(1);
        answerPermission(PackageManager.PERMISSION_DENIED);
        // A denial gives a snackbar and leaves the page on its prompt.
        assertTrue(snackbar("Without the location permission no devices can be found"));
        assertEquals("Pull down to scan for nearby devices", rows(page));

        pull(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The grant now succeeds but location is off, so the app should open the location settings
        // for a result.
        shadowOf(location).setLocationEnabled(false);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(location).setLocationEnabled(true);
        // Coming back with RESULT_OK and location turned on starts the scan.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        StandIns.idle(Duration.ofSeconds(1));
        assertEquals("Scanning… tap the button to stop | abc1 Lobby -58 | Your devices 3 | gw44 Gateway -62 | xyz2 Warehouse -71",
                rows(page));
    }

    @Test
    public void withBluetoothOffThePageOffersToTurnItOn() throws Exception {
        open();
        View page = page(1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The adapter is disabled and the state change is broadcast, so the page swaps to its
        // Bluetooth-off view.
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        StandIns.idle(Duration.ZERO);
        assertEquals(Arrays.asList("Bluetooth is turned off", "Turn on Bluetooth"), StandIns.texts(page));

        page.findViewById(R.id.enableBluetoothButton).performClick();
        // The button asks the system to enable Bluetooth through an activity intent.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theLocationsAScanWritesFarFromTheDevicesReachTheCloudOnce() throws Exception {
        // location() returns the latitude and the location sync status. Here the scan sees the
        // devices where the cloud already has them, and the status is 0 after the upload.
        phoneAt(52.2299, 21.0120); // at the office, where the cloud has the devices
        open();
        page(1);
        pull(1);
        StandIns.idle(Duration.ofSeconds(1));
        uploadLocations();
        assertEquals("52.2299 0", location("abc1"));

        phoneAt(50.0614, 19.9366);
        fab().performClick();
        pull(1);
        StandIns.idle(Duration.ofSeconds(1));
        // From the new place the scan stores the phone's latitude with status 1.
        assertEquals("50.0614 1", location("abc1"));
        uploadLocations();
        // The upload works off the main thread, so this waits up to 500 × 10 ms for the status to
        // become 0; on timeout the assertions below fail.
        for (int i = 0; i < 500 && !"50.0614 0".equals(location("abc1")); i++) {
            Thread.sleep(10);
        }
        // The list is sorted, so upload order does not matter; all three scanned devices carry the
        // new latitude.
        assertEquals(Arrays.asList("abc1 50.0614", "gw44 50.0614", "xyz2 50.0614"), received());
        assertEquals("50.0614", cloud.data().device("xyz2").getLatitude());

        uploadLocations();
        // Nothing is left to upload with status 0, so a third run sends nothing and the count
        // stays 3.
        assertEquals(3, received().size());
    }

    @Test
    public void aPushMessageSyncsTheDevicesItNamesUnlessABeaconIsWorkedOn() throws Exception {
        open();
        View page = page(0);
        cloud.data().changeDevice("xyz2", new Device.Builder().alias("Loading bay").build());
        Bundle data = new Bundle();
        // The payload is JSON under this key, with a type and the list of unique ids to sync.
        data.putString("kontakt_io_data", "{\"type\": \"CONFIG_CREATED\", \"unique_id\": [\"xyz2\"]}");
        // a message without data, and one of a type this version doesn't know, are let go
        push(new Bundle());
        Bundle unknown = new Bundle();
        unknown.putString("kontakt_io_data", "{\"type\": \"DEVICE_MOVED\", \"unique_id\": [\"xyz2\"]}");
        push(unknown);

        // While a beacon is being worked on, the push requests no sync.
        StandIns.appController().setWorkingWithBeacon(true);
        push(data);
        assertEquals(0, syncStatus().syncRequests);

        StandIns.appController().setWorkingWithBeacon(false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        push(data);
        // The sync request carries the named id in its extras under "source_id0".
        assertEquals("xyz2", syncStatus().syncExtras.getString("source_id0"));
        // The test runs the sync itself, then idles so the list shows the new alias.
        StandIns.sync();
        StandIns.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Devices loaded", "gw44", "Gateway", "abc1", "Lobby", "xyz2", "Loading bay", "def3", "Car park"),
                StandIns.texts(page));
    }

    @Test
    public void thePushTokenIsRegisteredWithTheCloudOnce() throws Exception {
        // as App does at the start of a signed-in process
        Robolectric.buildService(GcmService.class).create().startCommand(0, 1);
        // A controller that reads the token GcmService stores; the loop idles the main looper up
        // to 500 times, 10 ms apart, until one appears.
        GcmController gcm = new GcmControllerImpl(context);
        for (int i = 0; i < 500 && gcm.getDeviceToken() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cloud holds exactly that one token.
        assertEquals(Collections.singletonList(gcm.getDeviceToken()), cloud.data().gcmTokens());

        // A second start with a new startId must not register the token again; 300 ms plus an idle
        // give it time to try.
        Robolectric.buildService(GcmService.class).create().startCommand(0, 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cloud.data().gcmTokens().size());
    }

    private void push(Bundle data) {
        // Builds the listener service with a message intent from sender "cloud" carrying the
        // bundle, then starts it once.
        Robolectric.buildService(KontaktGcmListenerService.class,
                GcmListenerService.messageIntent(context, KontaktGcmListenerService.class, "cloud", data)).create().startCommand(0, 1);
    }

    private ShadowContentResolver.Status syncStatus() {
        // The first account of the app's type, which signIn created; the status records sync
        // requests made for it and the app's authority.
        Account account = AccountManager.get(context).getAccountsByType(AppControllerImpl.ACCOUNT_TYPE)[0];
        return ShadowContentResolver.getStatus(account, AppControllerImpl.AUTHORITY);
    }

    private void open() throws Exception {
        activity = StandIns.launch();
        // One second of idle lets the delayed list load run before the test reads the page.
        StandIns.idle(Duration.ofSeconds(1));
    }

    /** Swipes the pager to the page. */
    private View page(int index) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index, false);
        // Switching without smooth scroll makes the page current at once; idle lets the fragment
        // build its view.
        StandIns.idle(Duration.ZERO);
        return child(index).getView();
    }

    private Fragment child(int index) {
        Fragment devices = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(DevicesFragment.TAG);
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position
        // inside DevicesFragment's child fragment manager.
        return devices.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
    }

    /** The pull-down gesture hands over to the page's refresh listener. */
    private void pull(int index) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) child(index)).onRefresh();
        // The cast fails unless that page's fragment implements the refresh listener.
        StandIns.idle(Duration.ZERO);
    }

    private MenuItem menuItem(int id) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        // Expanding the item attaches its SearchView action view, so a query can be set on it.
        item.expandActionView();
        return item;
    }

    /** The system's permission dialog answers the app's request. */
    private void answerPermission(int result) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // The request must be for coarse location; the result goes straight to the activity, as
        // the system dialog would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        StandIns.idle(Duration.ZERO);
    }

    private void tap(View page, int position) throws Exception {
        ListView list = ((StickyListHeadersListView) page.findViewById(R.id.listView)).getWrappedList();
        // Positions are children of the wrapped ListView, so only laid-out rows can be tapped; the
        // position doubles as the id.
        list.performItemClick(list.getChildAt(position), position, position);
        StandIns.idle(Duration.ZERO);
    }

    private boolean snackbar(String message) {
        // True when the message appears anywhere in the coordinator, which is where the snackbar
        // shows.
        return StandIns.texts(activity.findViewById(R.id.main_coordinator)).contains(message);
    }

    private View fab() {
        return activity.findViewById(R.id.fab);
    }

    private AlertDialog scanSettings() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_scan_settings);
        StandIns.idle(Duration.ZERO);
        // The settings dialog is a DialogFragment tagged "dialog" in the nearby page's child
        // manager.
        return (AlertDialog) ((DialogFragment) child(1).getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /** The device the app asked the device screen to open. */
    private String openedDevice() {
        // getNextStartedActivity consumes the intent, so each call checks the next activity
        // started; the device screen must be its target.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePreviewActivity.class.getName(), intent.getComponent().getClassName());
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof ScannedDevice) {
                return ((ScannedDevice) intent.getExtras().get(key)).getUniqueId();
            }
        }
        // Reached when no extra holds a ScannedDevice.
        return null;
    }

    private void phoneAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time is now, so the fix looks fresh.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and returns this fix as its last known location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** As the alarm that App sets for a signed-in account does. */
    private void uploadLocations() throws Exception {
        // The service does its work off the main thread, so the 300 ms sleep gives it time before
        // the test reads the results.
        Robolectric.buildService(DevicesLocationUpdateService.class).create().startCommand(0, 1);
        Thread.sleep(300);
    }

    private String location(String uniqueId) {
        try (Cursor c = context.getContentResolver().query(DeviceContract.contentUri, new String[]{"latitude", "location_sync_status"},
                "unique_id = ?", new String[]{uniqueId}, null)) {
            // The unique id must exist; the row gives "latitude status", e.g. "50.0614 1".
            c.moveToFirst();
            return c.getString(0) + " " + c.getString(1);
        }
    }

    private List<String> received() {
        List<String> received = new ArrayList<>();
        for (JsonObject location : cloud.data().receivedLocations()) {
            // Each received location becomes "uniqueId lat", e.g. "abc1 50.0614".
            received.add(location.get("uniqueId").getAsString() + " " + location.get("lat").getAsString());
        }
        Collections.sort(received);
        return received;
    }

    /** The nearby page as a user reads it: the header, then the rows' ids, names and RSSI and the section headers. */
    private static String rows(View page) {
        // Starts with the page header's texts, so collect always has an entry to append to, e.g.
        // "Scanning… tap the button to stop | abc1 Lobby -58 | Your devices 3".
        List<String> rows = StandIns.texts(page.findViewById(R.id.header));
        collect(page.findViewById(R.id.listView), rows);
        return String.join(" | ", rows);
    }

    /** The first section's header. */
    private static View sectionHeader(View page) {
        // The title's parent is the whole header view that takes the click and holds the
        // indicator.
        return (View) page.findViewById(R.id.section_title).getParent();
    }

    private static void collect(View view, List<String> rows) {
        int id = view.getId();
        // An id or a section title starts a new entry.
        if (id == R.id.device_unique_id || id == R.id.section_title) {
            rows.add(((TextView) view).getText().toString());
        } else if (id == R.id.device_name || id == R.id.device_rssi || id == R.id.header_count) {
            // A name, an RSSI or a count is appended to the latest entry, so it must follow a
            // starting view in tree order.
            rows.set(rows.size() - 1, rows.get(rows.size() - 1) + " " + ((TextView) view).getText());
        }
        // The loop stops at views that are not shown, so hidden or collapsed rows are left out.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }
}
