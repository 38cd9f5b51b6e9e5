/*
 * Base class for analytics events. Each subclass passes one Type to the constructor, which copies
 * that type's display name into eventName, and implements getAttributes to supply its key-value
 * pairs. getName therefore returns the display name, not the enum constant's name.
 */
package io.kontakt.app.answers.event;

import java.util.Map;

public abstract class KontaktEvent {

    protected Type type;
    protected String eventName;

    protected KontaktEvent(Type type) {
        this.type = type;
        // A null type throws here because its name field is read.
        this.eventName = type.name;
    }

    public String getName() {
        return eventName;
    }

    public abstract Map<String, String> getAttributes();

    /**
     * Display names sent as event names; the constant itself stays in the type field for
     * subclasses.
     */
    public enum Type {
        WELCOME_PAGE_SCROLLED("Welcome Page Scrolled"),
        SIGN_OUT("Sign Out"),
        REMIND_PASSWORD("Remind Password"),
        SYNC_DATA("Synchronize Data"),
        PUSH_NOTIFICATION_RECEIVED("Push Notification Received"),
        CONFIG_APPLY_SUCCESS("Config Apply Success"),
        CONFIG_APPLY_FAILURE("Config Apply Failure"),
        FIRMWARE_UPDATE_SUCCESS("Firmware Update Success"),
        FIRMWARE_UPDATE_FAILURE("Firmware Update Failure"),
        DEVICE_SELECTED("Device Selected"),
        NEARBY_DEVICES_SCANNED("Nearby Devices Scanned"),
        SCAN_SETTINGS_CHANGED("Scan Settings Changed"),
        FORCE_SCAN_FLAG_CHANGED("Force Scan Flag Changed"),
        BULK_MIN_RSSI_CHANGED("Bulk Min RSSI Value Changed"),
        RATE_USE_CLICKED("Rate Us Clicked"),
        HISTORY_LOG_SELECTED("History Log Selected"),
        GATEWAY_ACTION_SELECTED("Gateway Action Selected"),
        GATEWAY_WORK_TIME("Gateway Work Time");

        String name;

        Type(String name) {
            this.name = name;
        }
    }
}
