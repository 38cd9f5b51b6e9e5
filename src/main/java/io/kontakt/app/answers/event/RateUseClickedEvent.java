/*
 * Analytics event recording a click on the rate-us control, with no attributes.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class RateUseClickedEvent extends KontaktEvent {

    public RateUseClickedEvent() {
        super(Type.RATE_USE_CLICKED);
    }

    @Override
    public Map<String, String> getAttributes() {
        return Collections.emptyMap();
    }
}
