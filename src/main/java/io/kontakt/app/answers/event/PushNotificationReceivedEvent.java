/*
 * Analytics event for a received push notification, reporting which pending-config action it
 * carried under the Push action attribute.
 */
package io.kontakt.app.answers.event;

import io.kontakt.app.answers.enums.PushAction;

import java.util.Collections;
import java.util.Map;

public class PushNotificationReceivedEvent extends KontaktEvent {

    private final PushAction pushAction;

    public PushNotificationReceivedEvent(PushAction pushAction) {
        super(Type.PUSH_NOTIFICATION_RECEIVED);
        this.pushAction = pushAction;
    }

    /**
     * Returns an immutable single-entry map; a null action throws here.
     */
    @Override
    public Map<String, String> getAttributes() {
        return Collections.singletonMap("Push action", pushAction.getValue());
    }
}
