/*
 * Opens URLs in a Custom Tabs browser and keeps a warmed-up connection to its service. A caller
 * binds with an activity; the service callback then stores the client, warms it up and opens a
 * session, and mayLaunchUrl hints likely URLs through that session. unbind drops the connection,
 * client and session together. When no Custom Tabs package is found, launching hands the URL to an
 * optional fallback instead.
 */
package io.kontakt.app.browser;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import java.util.List;

public class CustomTabActivityHelper {
    private CustomTabsSession session;
    private CustomTabsClient client;
    private CustomTabsServiceConnection connection;

    public static void launchCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsHelper.getCustomTabsPackage(activity);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openFallback(activity, uri);
            }
        } else {
            // The intent is pinned to the package that was found, so the tab opens in that
            // browser; with no package and no fallback the call does nothing.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * The connection field is cleared after unbinding, so a second unbind without a new bind does
     * nothing.
     */
    public void unbind(Activity activity) {
        if (connection != null) {
            activity.unbindService(connection);
            connection = null;
            client = null;
            session = null;
        }
    }

    public void bind(Activity activity) {
        // A non-null client means a connection is already live, so binding twice does not open a
        // second one.
        if (client != null) {
            return;
        }

        String packageName = CustomTabsHelper.getCustomTabsPackage(activity);
        if (packageName == null) {
            return;
        }

        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                // The session is created as soon as the client arrives, so mayLaunchUrl can use it
                // without waiting.
                client.warmup(0);
                getSession();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Only the client is cleared here; the connection stays set, so a later unbind
                // still releases the binding, and getSession drops the old session on its next
                // call.
                client = null;
            }
        };

        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    /**
     * Creates the session lazily, once per client, and clears it whenever no client is connected.
     */
    private CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    public boolean mayLaunchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        // Returns false until the service has connected and set the client.
        if (client == null) {
            return false;
        }

        CustomTabsSession session = getSession();
        return session != null && session.mayLaunchUrl(uri, extras, otherLikelyBundles);
    }

    public interface CustomTabFallback  {
        void openFallback(Activity activity, Uri uri);
    }

}
