/*
 * Analytics event for selecting a device, reporting its firmware version as the single attribute.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class DeviceSelectedEvent extends KontaktEvent {

    private final String firmwareVersion;

    public DeviceSelectedEvent(String firmwareVersion) {
        super(Type.DEVICE_SELECTED);
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Returns an immutable single-entry map; a null version is kept as a null value.
     */
    @Override
    public Map<String, String> getAttributes() {
        return Collections.singletonMap("Firmware version", firmwareVersion);
    }
}
