package io.kontakt.app.preview.domain.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.ble.exception.KontaktDfuException;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.model.SecureCommand;
import com.kontakt.sdk.android.common.model.SecureCommandType;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.StandIns;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.contract.FirmwareContract;
import io.kontakt.app.database.repository.FirmwareRepositoryImpl;
import io.kontakt.app.preview.domain.bluetooth.connection.DeviceConnection;
import io.kontakt.app.preview.domain.bluetooth.connection.listeners.DfuListener;
import io.kontakt.app.preview.domain.firmware.dfu.DfuService;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.DeviceFormats;
import io.kontakt.stubs.device.SimulatedDevices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A secure smart beacon (abc1 on 4.0) with firmware 4.1 scheduled: the bootloader command goes
 * through the SDK connection, then FirmwareManagerImpl hands the synced file to the DFU service,
 * which sends it to the device over GATT.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private CloudServer cloud;
    private Firmware firmware;

    @Before
    public void setUp() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : new Uri[]{DeviceContract.contentUri, ConfigContract.contentUri, FirmwareContract.contentUri}) {
            resolver.delete(uri, null, null);
        }
        cloud = StandIns.start();
        SimulatedDevices.get("abc1").setFirmware("4.0");
        cloud.data().changeDevice("abc1", new Device.Builder().firmware("4.0").build());
        cloud.data().scheduleFirmware("4.1", "abc1");
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
        StandIns.sync();
        firmware = new FirmwareManagerImpl().findScheduledFirmware("abc1", new FirmwareRepositoryImpl(context).getFirmwares());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theSyncedFirmwareIsSentToTheDeviceAndItRunsTheNewVersion() throws Exception {
        update();

        assertEquals("4.1", SimulatedDevices.get("abc1").getFirmware());
        assertEquals("started", events.get(0));
        assertTrue(events.contains("progress 51"));
        assertEquals("finished", events.get(events.size() - 1));
    }

    @Test
    public void aDamagedFileIsRefusedByTheDeviceWhichKeepsItsVersion() throws Exception {
        FileOutputStream out = new FileOutputStream(KontaktInjector.getComponent().getFirmwareFileManager().findFile(firmware.getId()));
        out.write("FIRMWARE 4.1".getBytes("UTF-8"));
        out.close();

        update();

        assertEquals("4.0", SimulatedDevices.get("abc1").getFirmware());
        assertEquals("error " + (0x2000 | 3), events.get(events.size() - 1));
    }

    @Test
    public void zipAndTarGzFilesAreReadThroughTheirManifest() throws Exception {
        FirmwareFileManager files = KontaktInjector.getComponent().getFirmwareFileManager();
        byte[] manifest = "{\"manifest\": {\"application\": {\"bin_file\": \"app.bin\"}}}".getBytes("UTF-8");
        files.delete(firmware.getId());
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(context.getFilesDir(), firmware.getId() + ".zip")));
        for (Object[] entry : new Object[][]{{"manifest.json", manifest}, {"app.bin", DeviceFormats.firmwareImage("4.1")}}) {
            zip.putNextEntry(new ZipEntry((String) entry[0]));
            zip.write((byte[]) entry[1]);
        }
        zip.close();

        update();
        assertEquals("4.1", SimulatedDevices.get("abc1").getFirmware());

        SimulatedDevices.get("abc1").setFirmware("4.0");
        files.delete(firmware.getId());
        OutputStream tar = new GZIPOutputStream(new FileOutputStream(new File(context.getFilesDir(), firmware.getId() + ".tar.gz")));
        tarEntry(tar, "./manifest.json", manifest);
        tarEntry(tar, "./app.bin", DeviceFormats.firmwareImage("4.2"));
        tar.write(new byte[1024]);
        tar.close();

        update();
        assertEquals("4.2", SimulatedDevices.get("abc1").getFirmware());
    }

    /** A tar entry: a 512-byte header with name, octal size and type, then the data padded to 512. */
    private static void tarEntry(OutputStream tar, String name, byte[] data) throws Exception {
        byte[] header = new byte[512];
        System.arraycopy(name.getBytes("US-ASCII"), 0, header, 0, name.length());
        byte[] size = String.format("%011o", data.length).getBytes("US-ASCII");
        System.arraycopy(size, 0, header, 124, size.length);
        header[156] = '0';
        tar.write(header);
        tar.write(data);
        tar.write(new byte[(512 - data.length % 512) % 512]);
    }

    private void update() throws Exception {
        events.clear();
        RemoteBluetoothDevice device = SimulatedDevices.get("abc1").advertise().get(0);
        SecureCommand command = KontaktInjector.getComponent().getApiClient().getCloud().commands().fetch()
                .forDevices("abc1").withType(SecureCommandType.BOOTLOADER).execute().getContent().get(0);
        new DeviceConnection(context, null).enableSecureDfu(device, new DfuListener() {
            @Override
            public void onSuccess() {
                events.add("bootloader");
            }

            @Override
            public void onFailure() {
                events.add("bootloader failed");
            }
        }, command);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("bootloader", events.remove(0));

        FirmwareManager manager = new FirmwareManagerImpl();
        manager.setFirmware(firmware);
        manager.startUpdate(context, device, new FirmwareUpdateListener() {
            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onProgress(int progress, String state) {
                events.add("progress " + progress);
            }

            @Override
            public void onFinished(long timeElapsed) {
                events.add("finished");
            }

            @Override
            public void onError(KontaktDfuException exception) {
                events.add("error " + exception.getErrorCode());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(DfuService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
