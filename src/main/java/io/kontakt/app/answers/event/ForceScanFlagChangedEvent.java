/*
 * Analytics event recording that the force scan flag was toggled; it carries no attributes.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class ForceScanFlagChangedEvent extends KontaktEvent {

    public ForceScanFlagChangedEvent() {
        super(Type.FORCE_SCAN_FLAG_CHANGED);
    }

    @Override
    public Map<String, String> getAttributes() {
        return Collections.emptyMap();
    }
}
