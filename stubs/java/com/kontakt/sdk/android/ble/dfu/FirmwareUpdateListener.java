// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.dfu;

import com.kontakt.sdk.android.ble.exception.KontaktDfuException;

public interface FirmwareUpdateListener {

    void onStarted();

    void onProgress(int progress, String state);

    void onFinished(long timeElapsed);

    void onError(KontaktDfuException exception);
}
