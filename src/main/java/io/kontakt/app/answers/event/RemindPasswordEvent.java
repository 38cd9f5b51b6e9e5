/*
 * Analytics event for a password reminder request, reporting its outcome as the string true or
 * false under Success.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class RemindPasswordEvent extends KontaktEvent {

    private final boolean success;

    public RemindPasswordEvent(boolean success) {
        super(Type.REMIND_PASSWORD);
        this.success = success;
    }

    @Override
    public Map<String, String> getAttributes() {
        return Collections.singletonMap("Success", String.valueOf(success));
    }
}
