package io.kontakt.app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the address in whatever app handles web links when no Custom Tabs browser exists.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    private static final String TAG = WebViewFallback.class.getSimpleName();

    @Override
    public void openFallback(Activity activity, Uri uri) {
        // On a device with no app for web links, the failure is logged and nothing opens, instead
        // of crashing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No application can open " + uri);
        }
    }
}
