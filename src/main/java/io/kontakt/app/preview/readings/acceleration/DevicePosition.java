/*
 * The six orientations that the resolver produces and the icon resolver rotates.
 */
package io.kontakt.app.preview.readings.acceleration;

public enum DevicePosition {
    HORIZONTAL,
    HORIZONTAL_REVERSED,
    VERTICAL_0_DEGREES,
    VERTICAL_90_DEGREES,
    VERTICAL_180_DEGREES,
    VERTICAL_270_DEGREES,
}
