/*
 * Creates the firmware collaborators, returning a new FirmwareFileManagerImpl or
 * FirmwareManagerImpl on each call. Neither needs dependencies, and the module keeps no state.
 */
package io.kontakt.app.dagger.module;

import io.kontakt.app.preview.domain.firmware.FirmwareFileManager;
import io.kontakt.app.preview.domain.firmware.FirmwareFileManagerImpl;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;
import io.kontakt.app.preview.domain.firmware.FirmwareManagerImpl;

public class FirmwareModule {

    FirmwareFileManager createFirmwareFileManager() {
        return new FirmwareFileManagerImpl();
    }

    FirmwareManager createFirmwareManager() {
        return new FirmwareManagerImpl();
    }

}
