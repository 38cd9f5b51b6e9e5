package io.kontakt.app.common.utils;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

/**
 * Thread helpers for fragments that receive callbacks off the main thread.
 */
public final class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    private AppUtils() {
    }

    public static boolean isMainThread() {
        // A thread without a looper has a null myLooper and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A fragment that is no longer attached passes a null activity; the runnable is then dropped.
     */
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            // Runs at once when already on the UI thread, otherwise posts the runnable.
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Records which fragment was attached, so the log shows the order of screens.
     */
    public static void handleAttach(Class<?> attachedClass) {
        Log.d(TAG, "Attached " + attachedClass.getSimpleName());
    }
}
