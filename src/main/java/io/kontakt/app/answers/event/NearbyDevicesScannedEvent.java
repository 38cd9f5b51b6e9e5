/*
 * Analytics event of type NEARBY_DEVICES_SCANNED whose only attribute, under "Devices count", is
 * the count as a decimal string, e.g. 7 becomes "7".
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

/**
 * Reports how many devices a nearby scan found.
 */
public class NearbyDevicesScannedEvent extends KontaktEvent {

    private final int count;

    public NearbyDevicesScannedEvent(int count) {
        super(Type.NEARBY_DEVICES_SCANNED);
        this.count = count;
    }

    @Override
    public Map<String, String> getAttributes() {
        return Collections.singletonMap("Devices count", String.valueOf(count));
    }
}
