/*
 * Analytics event for a failed firmware update, reporting the firmware version as its only
 * attribute.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class FirmwareUpdateFailureEvent extends KontaktEvent {

    private final String firmwareVersion;

    public FirmwareUpdateFailureEvent(String firmwareVersion) {
        super(Type.FIRMWARE_UPDATE_FAILURE);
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
