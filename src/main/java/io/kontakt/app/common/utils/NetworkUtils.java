/*
 * Reports whether the device has an active network that is connected or connecting.
 */
package io.kontakt.app.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        // A missing connectivity service and the absence of an active network both count as
        // offline. The assignment inside the condition runs only when the manager exists.
        if (connectivityManager != null
                && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null)
            return activeNetworkInfo.isConnectedOrConnecting();
        return false;
    }
}
