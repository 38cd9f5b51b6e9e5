/*
 * Analytics event for a successful firmware update, reporting the firmware version as its only
 * attribute.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class FirmwareUpdateSuccessEvent extends KontaktEvent {

    private final String firmwareVersion;

    public FirmwareUpdateSuccessEvent(String firmwareVersion) {
        super(Type.FIRMWARE_UPDATE_SUCCESS);
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Returns an immutable single-entry map.
     */
    @Override
    public Map<String, String> getAttributes() {
        return Collections.singletonMap("Firmware version", firmwareVersion);
    }
}
