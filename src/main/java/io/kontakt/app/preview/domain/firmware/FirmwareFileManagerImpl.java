/*
 * Keeps firmware binaries in the app's private files directory, one file per firmware named
 * "<id>.<extension>". Lookups list that directory and match any file whose name contains the UUID
 * text, so exists, delete, findFile and readFile all rely on the naming that save sets up. The
 * context is fetched from the global injector component on every call.
 */
package io.kontakt.app.preview.domain.firmware;

import android.content.Context;
import android.util.Log;

import com.kontakt.sdk.android.ble.util.FileUtils;
import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.dagger.KontaktInjector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FirmwareFileManagerImpl implements FirmwareFileManager {

    private static final String TAG = FirmwareFileManager.class.getSimpleName();

    @Override
    public boolean exists(UUID name) {
        boolean result = false;
        final File[] files = KontaktInjector.getComponent()
                .getContext()
                .getFilesDir()
                .listFiles();
        // A match only needs the name to contain the UUID text, so "<id>.<extension>" is found
        // whatever its extension.
        for (File file : files) {
            if (file.getName().contains(name.toString()) && file.exists()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void save(Firmware firmware, byte[] file) throws IOException {
        final Context context = KontaktInjector.getComponent().getContext();

        FileOutputStream outputStream = null;
        try {
            // The name is the firmware id, a dot and the file extension, which later lookups find
            // by the id alone.
            String firmwareFileName = String.format("%s.%s", firmware.getId().toString(), firmware.getFileExtension());
            // MODE_PRIVATE replaces any existing file with the same name; a write failure
            // propagates as IOException after the finally block closes the stream.
            outputStream = context.openFileOutput(firmwareFileName, Context.MODE_PRIVATE);
            outputStream.write(file);
            Log.d(TAG, "Firmware saved as " + firmwareFileName);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    @Override
    public void delete(UUID name) {
        final File[] files = KontaktInjector.getComponent()
                .getContext()
                .getFilesDir()
                .listFiles();
        for (File file : files) {
            // Every file whose name contains the id is removed, not just the first, and the
            // boolean result of delete is ignored.
            if (file.getName().contains(name.toString()) && file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void deleteAll() {
        final File[] files = KontaktInjector.getComponent()
                .getContext()
                .getFilesDir()
                .listFiles();
        if (files != null) {
            for (final File file : files) {
                // Removes every non-hidden file in the files directory, which includes anything
                // else the app stores there, not only firmware.
                if (!file.isHidden()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public File findFile(UUID name) {
        // Returns the first match in listing order, and File.listFiles guarantees no particular
        // order.
        for (final File file : KontaktInjector.getComponent().getContext().getFilesDir().listFiles()) {
            if (file.getName().contains(name.toString()) && file.exists()) {
                return file;
            }
        }
        return null;
    }

    @Override
    public byte[] readFile(UUID name) {
        // Null stands for either no stored file or a read failure; callers cannot tell the two
        // apart.
        byte[] result = null;

        File firmwareFile = findFile(name);

        if (firmwareFile != null) {
            try {
                FileInputStream resourceAsStream = new FileInputStream(firmwareFile);
                byte[] bytes = FileUtils.toByteArray(resourceAsStream);
                resourceAsStream.close();
                result = bytes;
            } catch (final IOException ignored) {
            }
        }
        return result;
    }
}
