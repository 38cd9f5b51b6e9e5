/*
 * Runs firmware updates from the device screen against the simulated devices and the local cloud.
 * setUp schedules the updates before signing in and syncing, so the firmware data reaches the app.
 * Each test opens the screen through DevicePreviewActivityTest.open, taps update with startUpdate
 * and confirms with confirmUpdate. Where the update started the DFU service, the test runs it by
 * hand, then checks the simulated device's version and the texts shown. Two tests replace the
 * firmware file on disk before opening the screen, once with damaged data and once with zip and
 * tar.gz archives.
 */
package io.kontakt.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.repository.FirmwareRepositoryImpl;
import io.kontakt.app.preview.domain.firmware.dfu.DfuService;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.DeviceFormats;
import io.kontakt.stubs.device.SimulatedDevice;
import io.kontakt.stubs.device.SimulatedDevices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Firmware update from the beacon screen, with the file the sync downloaded. def3, brought in
 * range as a secure smart beacon on 4.0, has 4.1 scheduled: its update enters the bootloader with
 * the cloud's command and goes through the DFU service over GATT. xyz2, a tag beacon, has 1.21
 * scheduled and is flashed through the SDK connection.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        StandIns.freshDatabase();
        cloud = StandIns.start();
        SimulatedDevice def3 = SimulatedDevices.get("def3");
        def3.setInRange(true);
        // Device and cloud agree on 4.0, the version the update dialog names as the starting
        // point.
        def3.setFirmware("4.0");
        cloud.data().changeDevice("def3", new Device.Builder().firmware("4.0").build());
        // Scheduled before signing in, so the first sync already carries both updates.
        cloud.data().scheduleFirmware("4.1", "def3");
        cloud.data().scheduleFirmware("1.21", "xyz2");
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        DevicePreviewActivityTest.sync();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void anUpdateMovesTheDeviceToTheNewFirmwareAndTheScreenShowsIt() throws Exception {
        DevicePreviewActivity activity = DevicePreviewActivityTest.open("def3");
        startUpdate(activity);
        assertTrue(StandIns.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Firmware 4.0 can be updated to 4.1."));
        confirmUpdate("def3", "4.1");
        // The test runs the service the update started, then idles so the screen takes its result.
        StandIns.runStartedService(DfuService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("4.1", SimulatedDevices.get("def3").getFirmware());
        List<String> done = StandIns.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(done.contains("Firmware updated"));
        // Once finished, the dialog no longer offers Cancel.
        assertFalse(done.contains("Cancel"));
        View screen = activity.getWindow().getDecorView();
        assertTrue(DevicePreviewActivityTest.allTexts(screen).containsAll(Arrays.asList("Firmware", "4.1")));

        // After the next sync the cloud holds 4.1 and the update button is no longer shown.
        DevicePreviewActivityTest.sync();
        assertEquals("4.1", cloud.data().device("def3").getFirmware());
        assertFalse(activity.findViewById(R.id.beacon_settings_update_firmware).isShown());
    }

    @Test
    public void aDamagedFileEndsInTheErrorMessageAndTheDeviceKeepsItsVersion() throws Exception {
        // The file found for def3's firmware id is overwritten with a short text, so the device
        // receives data it cannot validate.
        FileOutputStream out = new FileOutputStream(KontaktInjector.getComponent().getFirmwareFileManager()
                .findFile(firmwareFor("def3").getId()));
        out.write("FIRMWARE 4.1".getBytes("UTF-8"));
        out.close();
        DevicePreviewActivity activity = DevicePreviewActivityTest.open("def3");
        startUpdate(activity);
        confirmUpdate("def3", "4.1");
        StandIns.runStartedService(DfuService.class);

        // 0x2003: the device answered the image's validation with "invalid data"
        assertTrue(StandIns.texts(activity.getWindow().getDecorView()).contains("Firmware update failed (error 8195)"));
        // The failed update leaves def3 on 4.0.
        assertEquals("4.0", SimulatedDevices.get("def3").getFirmware());
    }

    @Test
    public void aTagBeaconIsFlashedThroughTheSdkConnection() throws Exception {
        DevicePreviewActivity activity = DevicePreviewActivityTest.open("xyz2");
        startUpdate(activity);
        confirmUpdate("xyz2", "1.21");
        // No DFU service is run here: confirmUpdate already waits until xyz2 reports 1.21.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("1.21", SimulatedDevices.get("xyz2").getFirmware());
        assertTrue(DevicePreviewActivityTest.allTexts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Firmware", "1.21")));
    }

    @Test
    public void zipAndTarGzFilesAreReadThroughTheirManifest() throws Exception {
        // The manifest names app.bin as the application image; both archives carry that entry,
        // holding an image for a chosen version.
        Firmware firmware = firmwareFor("def3");
        byte[] manifest = "{\"manifest\": {\"application\": {\"bin_file\": \"app.bin\"}}}".getBytes("UTF-8");
        // The plain file is deleted first, so only the archive named after the firmware id is left
        // in filesDir.
        KontaktInjector.getComponent().getFirmwareFileManager().delete(firmware.getId());
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(app.getFilesDir(), firmware.getId() + ".zip")));
        zip.putNextEntry(new ZipEntry("manifest.json"));
        zip.write(manifest);
        zip.putNextEntry(new ZipEntry("app.bin"));
        zip.write(DeviceFormats.firmwareImage("4.1"));
        zip.close();
        DevicePreviewActivity activity = DevicePreviewActivityTest.open("def3");
        startUpdate(activity);
        confirmUpdate("def3", "4.1");
        StandIns.runStartedService(DfuService.class);
        assertEquals("4.1", SimulatedDevices.get("def3").getFirmware());
        // The screen is finished and the device set back to 4.0 so the tar.gz round can update it
        // again, this time to 4.2.
        activity.finish();

        SimulatedDevices.get("def3").setFirmware("4.0");
        KontaktInjector.getComponent().getFirmwareFileManager().delete(firmware.getId());
        OutputStream tar = new GZIPOutputStream(new FileOutputStream(new File(app.getFilesDir(), firmware.getId() + ".tar.gz")));
        tarEntry(tar, "./manifest.json", manifest);
        tarEntry(tar, "./app.bin", DeviceFormats.firmwareImage("4.2"));
        // Two zero-filled 512-byte blocks end a tar archive.
        tar.write(new byte[1024]);
        tar.close();
        startUpdate(DevicePreviewActivityTest.open("def3"));
        confirmUpdate("def3", "4.2");
        StandIns.runStartedService(DfuService.class);
        assertEquals("4.2", SimulatedDevices.get("def3").getFirmware());
    }

    /** A tar entry: a 512-byte header with name, octal size and type, then the data padded to 512. */
    private static void tarEntry(OutputStream tar, String name, byte[] data) throws Exception {
        byte[] header = new byte[512];
        // The name goes at offset 0; copying name.length() bytes assumes one byte per character,
        // as US-ASCII gives.
        System.arraycopy(name.getBytes("US-ASCII"), 0, header, 0, name.length());
        // The size field at offset 124 takes 11 octal digits, e.g. 1000 bytes gives 00000001750,
        // and its twelfth byte stays zero.
        byte[] size = String.format("%011o", data.length).getBytes("US-ASCII");
        System.arraycopy(size, 0, header, 124, size.length);
        // Type flag '0' at offset 156 marks a regular file.
        header[156] = '0';
        tar.write(header);
        tar.write(data);
        // Padding fills the last block: 1000 bytes leave 1000 % 512 = 488, so 24 zero bytes
        // follow; the outer % 512 gives an exact multiple such as 1024 no padding instead of a
        // full block.
        tar.write(new byte[(512 - data.length % 512) % 512]);
    }

    /**
     * Returns the first firmware whose device ids include the given one, failing the test if none
     * does.
     */
    private Firmware firmwareFor(String uniqueId) {
        for (Firmware firmware : new FirmwareRepositoryImpl(app).getFirmwares()) {
            if (firmware.getDeviceUniqueIds().contains(uniqueId)) {
                return firmware;
            }
        }
        throw new AssertionError("No firmware for " + uniqueId);
    }

    private static void startUpdate(DevicePreviewActivity activity) {
        View update = activity.findViewById(R.id.beacon_settings_update_firmware);
        // The update button must be shown before it is tapped.
        assertTrue(update.isShown());
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps Update in the dialog, then lets the update run (the scan for the device, the cloud's
     * bootloader command, the SDK connection) until the DFU service is started or the device runs
     * the version.
     */
    private void confirmUpdate(String uniqueId, String version) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // At most 100 rounds of 200 ms looper time plus a 10 ms sleep. The loop stops when a
        // service start is queued, which peek leaves in place for runStartedService, or when the
        // device already runs the version, as in the SDK path. It asserts nothing, so a timeout
        // shows up in the caller's checks.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null
                && !version.equals(SimulatedDevices.get(uniqueId).getFirmware()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
