package io.kontakt.app.preview;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import io.kontakt.app.common.PermissionChecker;

/**
 * What the device screen's fragments ask of the activity that hosts them.
 */
public interface DevicePreviewActivityDelegate {

    void showExitDialog();

    /**
     * Fragments go back through this, so the rule against leaving during an update also applies to
     * them.
     */
    void onBackPressed();

    void restartActivity();

    void requestPermission(PermissionChecker.Type type, PermissionChecker.Callback callback);

    /**
     * The request code is a string resource id, shown as the title; retry restarts the screen.
     */
    void showChoiceDialog(int requestCode);

    /**
     * Runs onEnabled once Bluetooth is on.
     */
    void requestBluetoothEnable(Runnable onEnabled);

    /**
     * Both ids are resources, not text or colour values.
     */
    void showSnackbar(@StringRes int titleRes, @ColorRes int colorRes);
}
