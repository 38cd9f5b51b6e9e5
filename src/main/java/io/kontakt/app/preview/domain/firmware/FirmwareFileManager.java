/*
 * Declares storage of firmware binaries keyed by firmware UUID: checking, saving, deleting,
 * locating and reading the stored files.
 */
package io.kontakt.app.preview.domain.firmware;

import com.kontakt.sdk.android.common.model.Firmware;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public interface FirmwareFileManager {

    boolean exists(UUID name);

    void save(Firmware firmware, byte[] file) throws IOException;

    void delete(UUID name);

    void deleteAll();

    File findFile(UUID name);

    byte[] readFile(UUID name);
}
