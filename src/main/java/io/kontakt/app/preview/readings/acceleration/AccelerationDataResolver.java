/*
 * Maps an accelerometer reading to one of six orientations by testing which axis falls within 50
 * to 70 in magnitude. It checks z first, then y, then x, so an earlier axis wins when several
 * match. A null reading gives null.
 */
package io.kontakt.app.preview.readings.acceleration;

import com.kontakt.sdk.android.ble.spec.Acceleration;

public class AccelerationDataResolver {
    public static DevicePosition toDevicePosition(Acceleration acceleration) {
        if (acceleration == null) {
            return null;
        }
        int x = acceleration.getX();
        int y = acceleration.getY();
        int z = acceleration.getZ();

        // Both bounds are inclusive, so a value of 49 or 71 on every axis matches nothing.
        int rangeStart = 50;
        int rangeEnd = 70;
        // range 50 - 70
        if (z >= rangeStart && z <= rangeEnd) {
            return DevicePosition.HORIZONTAL;
        }
        // range -70 - -50
        if (z >= -rangeEnd && z <= -rangeStart) {
            return DevicePosition.HORIZONTAL_REVERSED;
        }
        if (y >= rangeStart && y <= rangeEnd) {
            return DevicePosition.VERTICAL_180_DEGREES;
        }
        if (y >= -rangeEnd && y <= -rangeStart) {
            return DevicePosition.VERTICAL_0_DEGREES;
        }
        if (x >= -rangeEnd && x <= -rangeStart) {
            return DevicePosition.VERTICAL_90_DEGREES;
        }
        // This fallback is reached whenever no test above matched. Both x in 50..70 and x=y=z=0
        // land here.
        return DevicePosition.VERTICAL_270_DEGREES;
    }
}
