// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.profile;

import com.kontakt.sdk.android.ble.spec.KontaktTelemetry;
import com.kontakt.sdk.android.common.model.Model;

/**
 * The secure profile frame of a device: identity, battery, signal and, when sent, telemetry.
 */
public interface ISecureProfile {

    String getUniqueId();

    Model getModel();

    int getBatteryLevel();

    int getRssi();

    KontaktTelemetry getTelemetry();
}
