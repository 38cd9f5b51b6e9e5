/*
 * Enumerates the statuses shown while a beacon is ranged, read, written, updated or connected,
 * pairing each with a message string resource and a text color resource. Error-type states
 * (OUT_OF_RANGE, READING_ERROR, WRITE_FAILED, PREPARING_CONFIGURATION_ERROR, UPDATE_FAILED,
 * DISCONNECTED) use red, IDLE uses black85, and every other state uses green.
 */
package io.kontakt.app.preview.beacon.model;

import io.kontakt.app.R;

public enum DetailsState {

    IDLE(R.string.beacon_details_ready_get_configuration, R.color.black85),

    RANGING(R.string.beacon_details_ranging, R.color.green), READY(R.string.beacon_details_ready, R.color.green),
    OUT_OF_RANGE(R.string.beacon_details_out_of_range, R.color.red),

    READING(R.string.beacon_details_reading_configuration, R.color.green),
    READING_ERROR(R.string.beacon_details_reading_configuration_error, R.color.red),

    WRITING(R.string.beacon_details_writing_configuration, R.color.green),
    WRITE_SUCCESS(R.string.beacon_details_write_configuration_success, R.color.green),
    WRITE_FAILED(R.string.beacon_details_write_configuration_failure, R.color.red),

    PREPARING_CONFIGURATION(R.string.beacon_details_preparing_configuration, R.color.green),
    PREPARING_CONFIGURATION_ERROR(R.string.beacon_details_preparing_configuration_error, R.color.red),

    UPDATE_STARTING(R.string.beacon_details_firmware_update_starting, R.color.green),
    UPDATE_STARTED(R.string.beacon_details_firmware_update_started, R.color.green),
    UPDATE_FAILED(R.string.beacon_details_firmware_update_failed, R.color.red),

    DISCONNECTED(R.string.beacon_details_disconnected, R.color.red),
    SYNCING_CLOUD(R.string.beacon_details_syncing_cloud, R.color.green),
    CONNECTING(R.string.beacon_details_connecting, R.color.green),
    AUTHORIZING(R.string.beacon_details_authorizing, R.color.green),
    FLASHING_LED(R.string.flashing_in_progress, R.color.green);

    /**
     * Both fields hold Android resource IDs from R.string and R.color, not the text or color value
     * itself, so they must be resolved through a Context before display.
     */
    public int message;
    public int textColor;

    DetailsState(int message, int textColor) {
        this.message = message;
        this.textColor = textColor;
    }
}
