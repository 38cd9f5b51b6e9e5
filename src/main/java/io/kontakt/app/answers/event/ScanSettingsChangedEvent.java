/*
 * Analytics event recording a change to the scan settings, with no attributes attached.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class ScanSettingsChangedEvent extends KontaktEvent {

    public ScanSettingsChangedEvent() {
        super(Type.SCAN_SETTINGS_CHANGED);
    }

    @Override
    public Map<String, String> getAttributes() {
        return Collections.emptyMap();
    }
}
