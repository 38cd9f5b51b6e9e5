/*
 * Exercises the device preview screen end to end under Robolectric, against a local cloud server
 * and simulated devices. Each test starts from a reset database, a signed-in account and one sync.
 * It opens the screen for a stored device, acts on views found by their visible text, then polls
 * until the simulated device, the cloud data or the screen shows the outcome. Asynchronous work is
 * settled by idling the main looper, and in waitUntil also by short real sleeps for the app's own
 * threads. FirmwareUpdateTest also calls the static helpers open, sync and allTexts, and open only
 * finds devices that a sync has already stored.
 */
package io.kontakt.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.DeviceType;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.preview.beacon.rssi_calibration.RssiActivity;
import io.kontakt.app.preview.beacon.tags.TagsActivity;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.SimulatedDevices;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class DevicePreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer cloud;

    /**
     * Order matters here: the database is reset before the server starts and the account signs in,
     * and the sync must finish before any test calls open, which reads the device from the
     * database that sync fills.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.freshDatabase();
        cloud = StandIns.start();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        sync();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        cloud.stop();
    }

    @Test
    public void editsABeaconAndAppliesTheConfig() throws Exception {
        DevicePreviewActivity activity = open("xyz2");
        View screen = activity.getWindow().getDecorView();
        // The expected texts are xyz2's stored config as the first sync brought it; containsAll
        // ignores order and any other texts on the screen, including ones scrolled out of view.
        assertTrue(allTexts(screen).containsAll(Arrays.asList("Ready", "General", "Bluetooth name", "Warehouse", "iBeacon", "Major", "100",
                "Eddystone", "Namespace", "Firmware", "1.20")));

        // 70000 lies above 65535, the top of the range the expected message names, so the field
        // should show the range error.
        edit(screen, "Major", "70000");
        final List<String> drawn = new ArrayList<>();
        // The error is read by drawing the field onto an off-screen canvas whose drawText override
        // records each string passed to it; the 400 by 80 bitmap only gives the canvas something
        // to draw into.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_text).draw(new Canvas(Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // Exactly one string reaches this drawText overload, and it is the range message.
        assertEquals(Collections.singletonList("Value is not in range [0, 65535]"), drawn);
        confirm();
        edit(screen, "Bluetooth name", "Dock");
        confirm();
        edit(screen, "Minor", "7");
        confirm();
        // The test expects 100 to remain after 70000 was confirmed, while the name and minor show
        // their new values.
        assertTrue(allTexts(screen).containsAll(Arrays.asList("Dock", "100", "7")));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Save changes is triggered through the toolbar menu; performIdentifierAction returns true
        // only if an item with that id handled it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.settings_save_changes, 0));
        // The write reaches the simulated device asynchronously, so the test polls until the new
        // name arrives.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Dock".equals(SimulatedDevices.get("xyz2").getConfig().getName());
            }
        });
        // The device keeps major 100 and gets minor 7, so only the valid edits were written.
        Config held = SimulatedDevices.get("xyz2").getConfig();
        assertEquals(100, held.getMajor());
        assertEquals(7, held.getMinor());
        // The write is logged as a SECURE_CONFIG event for xyz2; getLogEvents is called with 1 and
        // its first entry checked.
        LogEvent log = KontaktInjector.getComponent().getDatabaseManager().getLogEvents(app, 1).get(0);
        assertEquals(LogEvent.Type.SECURE_CONFIG, log.getType());
        assertEquals("xyz2", log.getDeviceUniqueId());

        // A second sync sends the applied config to the cloud, which then lists it first among
        // appliedConfigs.
        sync();
        Config applied = cloud.data().appliedConfigs().get(0);
        assertEquals("Dock", applied.getName());
        assertEquals(7, applied.getMinor());
        // After three seconds of looper time the screen is expected back in its Ready state with
        // the saved values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(allTexts(screen).containsAll(Arrays.asList("Ready", "Dock", "100", "7")));
    }

    @Test
    public void appliesThePendingCloudConfig() throws Exception {
        // Another client of the company's account leaves a config for the device in the cloud.
        KontaktInjector.getComponent().getApiClient().getCloud().configs().create(new Config.Builder().interval(900).txPower(5).build())
                .forDevices("xyz2").withType(DeviceType.BEACON).execute();
        // The sync brings the pending config to the app, which the test expects to make the apply
        // button shown and enabled once the screen opens.
        sync();
        DevicePreviewActivity activity = open("xyz2");
        View apply = activity.findViewById(R.id.beacon_settings_apply_config);
        assertTrue(apply.isShown() && apply.isEnabled());

        // Apply opens a dialog that lists the pending settings; its positive button starts the
        // write.
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(allTexts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Interval", "900", "Transmission power", "5")));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the interval reaches the simulated device; tx power is checked once it has.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SimulatedDevices.get("xyz2").getConfig().getInterval() == 900;
            }
        });
        assertEquals(5, SimulatedDevices.get("xyz2").getConfig().getTxPower());

        // After the next sync the cloud holds the config as applied and no pending config for xyz2
        // remains.
        sync();
        assertEquals(900, cloud.data().appliedConfigs().get(0).getInterval());
        for (Config pending : cloud.data().pendingConfigs()) {
            assertNotEquals("xyz2", pending.getUniqueId());
        }
    }

    @Test
    public void turningBluetoothOffEndsTheScreen() throws Exception {
        DevicePreviewActivity activity = open("xyz2");
        // The adapter is switched off and the state-change broadcast with STATE_OFF is sent by
        // hand, then the looper runs so the screen receives it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(allTexts(dialog).containsAll(Arrays.asList("Bluetooth is turned off", "The connection to the device has ended.")));
        // Dismissing the dialog with OK finishes the activity.
        find(dialog, "OK").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rssiCalibrationComesBackToTheConfig() throws Exception {
        // Eight calibrated values are set on the cloud's device record and synced, so the screen
        // opens with them in its config.
        List<Integer> calibrated = Arrays.asList(-100, -90, -80, -70, -65, -60, -55, -50);
        cloud.data().changeDevice("xyz2", new Device.Builder().config(new Config.Builder().rssi1m(calibrated).build()).build());
        sync();
        DevicePreviewActivity activity = open("xyz2");
        clickRow(activity.getWindow().getDecorView(), "RSSI at 1 m");

        // The RSSI row starts RssiActivity for a result; that activity is then built from the
        // recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        RssiActivity rssi = Robolectric.buildActivity(RssiActivity.class, started.intent).setup().get();
        ViewGroup entries = rssi.findViewById(R.id.container);
        // The first entry is hidden. Typing -200 into the third entry hides the save icon, -85
        // brings it back, and saving finishes the activity.
        assertEquals(View.GONE, entries.getChildAt(0).getVisibility());
        ((TextView) entries.getChildAt(2).findViewById(R.id.valueText)).setText("-200");
        assertEquals(View.GONE, rssi.findViewById(R.id.saveIcon).getVisibility());
        ((TextView) entries.getChildAt(2).findViewById(R.id.valueText)).setText("-85");
        rssi.findViewById(R.id.saveIcon).performClick();
        assertTrue(rssi.isFinishing());
        // The calibration's result code and intent are handed back to the preview screen by hand,
        // as the system would on return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(rssi).getResultCode(), shadowOf(rssi).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Saving writes the edited list; the poll waits until the simulated device holds any list,
        // then the exact values are checked.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.settings_save_changes, 0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SimulatedDevices.get("xyz2").getConfig().getRssi1m() != null;
            }
        });
        // Only the third value differs from the calibrated list: -80 became -85.
        assertEquals(Arrays.asList(-100, -90, -85, -70, -65, -60, -55, -50), SimulatedDevices.get("xyz2").getConfig().getRssi1m());
    }

    @Test
    public void addsAndRemovesATag() throws Exception {
        DevicePreviewActivity activity = open("xyz2");
        clickRow(activity.getWindow().getDecorView(), "Tags");
        // TagsActivity is built from the intent the Tags row started, and shows the device's
        // existing tag.
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View screen = tags.getWindow().getDecorView();
        assertTrue(allTexts(screen).contains("warehouse"));

        // The add button opens the field, and the IME done action submits the typed tag.
        tags.findViewById(R.id.addTagButton).performClick();
        EditText field = tags.findViewById(R.id.tagsEditField);
        field.setText("dock");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The "Tag added" message marks the end of the round trip; the cloud then lists dock
        // before warehouse.
        waitUntilShown(screen, "Tag added");
        assertTrue(allTexts(screen).containsAll(Arrays.asList("dock", "warehouse")));
        assertEquals(Arrays.asList("dock", "warehouse"), cloud.data().device("xyz2").getTags());

        // Tapping warehouse selects it for the delete button.
        find(screen, "warehouse").performClick();
        tags.findViewById(R.id.tagDeleteButton).performClick();
        waitUntilShown(screen, "Tag removed");
        assertFalse(allTexts(screen).contains("warehouse"));
        assertEquals(Collections.singletonList("dock"), cloud.data().device("xyz2").getTags());
        // The removal reaches both the cloud and the app's local database copy of the device.
        assertEquals(Collections.singletonList("dock"), KontaktInjector.getComponent().getDatabaseManager()
                .getDevice(app.getContentResolver(), "xyz2").getDevice().getTags());
    }

    @Test
    public void setsAGatewayNetworkWithAPassword() throws Exception {
        DevicePreviewActivity activity = open("gw44");
        View screen = activity.getWindow().getDecorView();
        // gw44 has to report Connected before Configure Wi-Fi is tapped; the list then shows three
        // networks.
        waitUntilShown(screen, "Connected");
        find(screen, "Configure Wi-Fi").performClick();
        assertTrue(allTexts(screen).containsAll(Arrays.asList("Office", "Office-Staff", "Guest")));

        // Picking Office, typing a password and saving sends the network to the gateway.
        clickRow(screen, "Office");
        ((EditText) activity.findViewById(R.id.password)).setText("office-secret");
        activity.findViewById(R.id.save_config).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SimulatedDevices.get("gw44").getConfig().getGatewayNetwork() != null;
            }
        });
        // The stored network is read through Gson as a JSON tree, so its fields are checked by
        // their serialized names, name and password.
        JsonObject network = new Gson().toJsonTree(SimulatedDevices.get("gw44").getConfig().getGatewayNetwork()).getAsJsonObject();
        assertEquals("Office", network.get("name").getAsString());
        assertEquals("office-secret", network.get("password").getAsString());
        // The "Configuration saved" dialog is read only after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Configuration saved"));
    }

    @Test
    public void readingsTabShowsTheDevicesTelemetry() throws Exception {
        DevicePreviewActivity activity = open("xyz2");
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Tab index 1 holds the readings list; its telemetry arrives asynchronously, so the test
        // waits for the temperature text before checking the rest.
        View readings = activity.findViewById(R.id.readings_list);
        waitUntilShown(readings, "22 °C");
        assertTrue(allTexts(readings).containsAll(Arrays.asList("Unique ID", "xyz2", "Battery", "Temperature", "Light", "41 %", "Click count", "3")));
        // the telemetry time, 22:13 UTC, on a 24-hour clock
        String time = new SimpleDateFormat("yyyy-MM-dd,\nHH:mm", Locale.getDefault()).format(new Date(1700000000L * 1000));
        // The expected time uses the pattern, default locale and default time zone the screen is
        // expected to use, so the check holds in any zone; the collected texts serve as the
        // failure message.
        assertTrue(allTexts(readings).toString(), allTexts(readings).contains(time));
    }

    /**
     * Opens the row's dialog and puts the value into its edit_text without confirming, so callers
     * follow it with confirm.
     */
    private static void edit(View screen, String label, String value) {
        clickRow(screen, label);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText(value);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's result reach the screen before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row whose label is the given text. */
    private static void clickRow(View screen, String label) {
        View view = find(screen, label);
        // The label's own TextView may have no click listener, so the loop climbs to the nearest
        // ancestor that has one, the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given one, or null; unlike allTexts it also looks inside views that are not visible.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and the app's own threads run until the condition holds. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds, each running 200 ms of looper time and sleeping 20 ms of real time
        // so the app's other threads can progress: about 60 s of looper time and at least 6 s of
        // real time before giving up.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails the test here.
        assertTrue(condition.call());
    }

    private static void waitUntilShown(final View screen, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allTexts(screen).contains(text);
            }
        });
    }

    /** Opens the device screen as the device list does, for the device the sync stored. */
    static DevicePreviewActivity open(String uniqueId) {
        Application app = RuntimeEnvironment.getApplication();
        // The device comes from the local database, so a sync must have stored it; the intent is
        // the one the activity builds for that device.
        ScannedDevice device = ScannedDevice.fromDeviceWrapper(
                KontaktInjector.getComponent().getDatabaseManager().getDevice(app.getContentResolver(), uniqueId));
        DevicePreviewActivity activity = Robolectric.buildActivity(DevicePreviewActivity.class,
                DevicePreviewActivity.createIntent(app, device)).setup().get();
        // Three seconds of looper time let the screen settle before the caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** Runs the sync the app asked for last, lets the screen take its results, and lets the next one start. */
    static void sync() throws Exception {
        StandIns.sync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
    }

    /** The texts of every visible view, on the screen or scrolled out of it. */
    static List<String> allTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE drops its whole subtree, so hidden rows and their texts
        // never match.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped; the rest are collected in pre-order, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
