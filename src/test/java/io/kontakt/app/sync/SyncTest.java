/*
 * Checks the app's sync against a CloudServer started before each test. setUp signs in and runs
 * one sync, so every test starts from a filled local copy. Each test then changes the cloud or the
 * local rows, asks for another sync and reads the results back through the content resolver. The
 * helpers at the bottom turn query results into strings or counts, so each assertion compares one
 * plain value.
 */
package io.kontakt.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.crashlytics.android.answers.Answers;
import com.kontakt.sdk.android.common.model.Device;

import io.kontakt.app.StandIns;
import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.account.model.KontaktAccount;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.contract.DeviceCredentialsContract;
import io.kontakt.app.database.contract.FirmwareContract;
import io.kontakt.app.database.loader.DeviceFtsLoader;
import io.kontakt.app.devices.adapter.api.ApiDevicesAdapter;
import io.kontakt.app.sync.model.RestSyncStatus;
import io.kontakt.stubs.cloud.CloudServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Expected result of devices(): one "unique_id alias model firmware_version" entry per device,
     * sorted as strings and joined by ", ", for example "abc1 Lobby SMART_BEACON 3.1".
     */
    private static final String ALL_DEVICES = "abc1 Lobby SMART_BEACON 3.1, def3 Car park SMART_BEACON 3.1, "
            + "gw44 Gateway GATEWAY 1.5, xyz2 Warehouse TAG_BEACON 1.20";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private CloudServer cloud;

    /**
     * The order matters to every test: the database is emptied before sign-in, and the first sync
     * runs before any test body, so each test starts from what that sync stored.
     */
    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        StandIns.freshDatabase();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        StandIns.sync();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void signInSyncFillsTheLocalCopyAndPullToRefreshBringsACloudChange() throws Exception {
        assertEquals(ALL_DEVICES, devices());
        assertEquals("0", value(DeviceContract.contentUri, "device_synchronized", "unique_id = 'abc1'"));
        assertEquals("5", value(ConfigContract.contentUri, "tx_power", "unique_id = 'abc1'"));
        assertEquals("pass-abc1", value(DeviceCredentialsContract.contentUri, "password", "device_unique_id = 'abc1'"));
        assertEquals("abc1", value(FirmwareContract.contentUri, "device_unique_id", "name = '3.2'"));
        assertTrue(firmwareFileSaved());
        assertEquals(1, found("Lob"));
        assertEquals(1, found("xyz"));

        // The alias is changed only on the server; the assertions after the pull-to-refresh sync
        // require it in the device table and among the rows the search finds.
        cloud.data().changeDevice("abc1", new Device.Builder().alias("Reception").build());
        pullToRefresh();

        assertEquals("Reception", value(DeviceContract.contentUri, "alias", "unique_id = 'abc1'"));
        assertEquals(1, found("Recep"));
    }

    @Test
    public void anUnchangedCloudAnswers304AndTheLocalCopyIsNotDownloadedAgain() throws Exception {
        // Waits for the stored ETags first, so the next sync can send conditional requests; the
        // alias is then changed only locally, and the row is not marked for sync.
        awaitETags();
        ContentValues local = new ContentValues();
        local.put("alias", "Local");
        resolver.update(DeviceContract.contentUri, local, "unique_id = 'abc1'", null);

        pullToRefresh();

        // The local alias survives only if nothing was downloaded again, since a full download
        // would bring back the cloud's "Lobby".
        assertEquals("Local", value(DeviceContract.contentUri, "alias", "unique_id = 'abc1'"));
        assertEquals("5", value(ConfigContract.contentUri, "tx_power", "unique_id = 'abc1'"));
        // the conditional pass ran to its end
        assertTrue(Answers.EVENTS.get(Answers.EVENTS.size() - 1).toString().contains("Conditional"));
    }

    @Test
    public void aCloudErrorLeavesTheLocalCopyAndOfflineIsReported() throws Exception {
        // a local change of abc1 fails to reach the cloud, and abc1's pending config stays
        new DatabaseManager().updateDeviceSyncStatus(resolver, "abc1", "Lobby", RestSyncStatus.SYNC_NEEDED);
        // With the server stopped, the sync that follows fails, and the assertions after it
        // require the device, config, credentials and firmware rows and the firmware file to stay
        // as they were.
        cloud.stop();
        pullToRefresh();

        assertEquals(ALL_DEVICES, devices());
        assertEquals("5", value(ConfigContract.contentUri, "tx_power", "unique_id = 'abc1'"));
        assertEquals("pass-abc1", value(DeviceCredentialsContract.contentUri, "password", "device_unique_id = 'abc1'"));
        assertEquals("abc1", value(FirmwareContract.contentUri, "device_unique_id", "name = '3.2'"));
        assertTrue(firmwareFileSaved());

        // With no active network, the next sync is expected to count exactly one I/O exception in
        // its stats.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertEquals(1, StandIns.sync().stats.numIoExceptions);
    }

    @Test
    public void aLocalEditIsPushedBeforeItsDeviceIsSynced() throws Exception {
        // as the device screen saves a new alias
        new DatabaseManager().updateDeviceSyncStatus(resolver, "def3", "Car park 2", RestSyncStatus.SYNC_NEEDED);
        // The same six-second advance of the simulated clock comes before every sync request in
        // these tests.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // Asks for a sync of def3 alone; the assertions then require the new alias on the server,
        // the same alias locally, and sync_status back at "0".
        StandIns.appController().requestSyncForSources(Collections.singleton("def3"));
        StandIns.sync();

        assertEquals("Car park 2", cloud.data().device("def3").getAlias());
        assertEquals("Car park 2", value(DeviceContract.contentUri, "alias", "unique_id = 'def3'"));
        assertEquals("0", value(DeviceContract.contentUri, "sync_status", "unique_id = 'def3'"));
    }

    @Test
    public void aSecondAccountOfAnotherCompanyKeepsNoneOfTheFirstOnesData() throws Exception {
        // Registers a second account with its own company name, and the order added next is tied
        // to that account's e-mail.
        new AuthenticatorImpl(context).register(new KontaktAccount.Builder().firstName("Bea").lastName("Other")
                .email("bea@example.com").password("bea-secret").companyName("Other Co").provider(Provider.EMAIL).build());
        cloud.data().addOrder("ORDER-1", "bea@example.com");

        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        StandIns.signIn("bea@example.com", "bea-secret");
        StandIns.sync();

        // Only the four devices of that order remain, and abc1's credentials are gone; value
        // returns null when no row matches.
        assertEquals("ord5 Shelf 5 BEACON_PRO 1.30, ord6 Shelf 6 BEACON_PRO 1.30, "
                + "ord7 Shelf 7 BEACON_PRO 1.30, ord8 Shelf 8 BEACON_PRO 1.30", devices());
        assertNull(value(DeviceCredentialsContract.contentUri, "password", "device_unique_id = 'abc1'"));
    }

    /** As the device list's pull-to-refresh asks for it. */
    private void pullToRefresh() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // Fails the test if the request for mode 1 is not accepted, before the sync runs.
        assertTrue(StandIns.appController().requestSyncWithMode(1));
        StandIns.sync();
    }

    /** The ETags come back on the main looper after the sync. */
    private void awaitETags() throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and running the main looper's pending work each
        // round, until both the device and the config URI have metadata; after about 5 seconds of
        // sleeps it stops without failing.
        SyncHelper helper = KontaktInjector.getComponent().getSyncHelper();
        for (int i = 0; i < 500 && !(helper.getMetaData(DeviceContract.contentUri).isPresent()
                && helper.getMetaData(ConfigContract.contentUri).isPresent()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The devices as the API list queries them. */
    private String devices() {
        List<String> rows = new ArrayList<>();
        // The rows are sorted again below, so the string does not depend on the adapter's sort
        // order or the order in which the rows come back.
        try (Cursor c = resolver.query(ApiDevicesAdapter.getContentUri(), ApiDevicesAdapter.getProjection(),
                null, null, ApiDevicesAdapter.getSortOrder())) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("unique_id")) + " " + c.getString(c.getColumnIndex("alias"))
                        + " " + c.getString(c.getColumnIndex("model")) + " " + c.getString(c.getColumnIndex("firmware_version")));
            }
        }
        Collections.sort(rows);
        return String.join(", ", rows);
    }

    private String value(Uri uri, String column, String selection) {
        // Only the first matching row is read, and no match gives null.
        try (Cursor c = resolver.query(uri, new String[]{column}, selection, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private boolean firmwareFileSaved() {
        // Needs a firmware row named '3.2': with none, id is null and UUID.fromString throws.
        String id = value(FirmwareContract.contentUri, "firmware_id", "name = '3.2'");
        return KontaktInjector.getComponent().getFirmwareFileManager().exists(UUID.fromString(id));
    }

    /** Rows the device list's search finds. */
    private int found(String query) {
        // Counts what the search loader's full-text query returns; as the first test shows, "Lob"
        // finds the one row whose alias is "Lobby".
        try (Cursor c = new DeviceFtsLoader(query, context).queryFts()) {
            return c.getCount();
        }
    }
}
