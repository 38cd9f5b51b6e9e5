/*
 * Picks the package of a browser that exports a Custom Tabs service. It checks the default web
 * handler first, then each app that can view a web address, in the order the package manager lists
 * them.
 */
package io.kontakt.app.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import java.util.List;

/**
 * Finds the browser that can show a Custom Tab.
 */
final class CustomTabsHelper {

    /**
     * Holds only static helpers.
     */
    private CustomTabsHelper() {
    }

    /**
     * Prefers the default browser when it offers the Custom Tabs service, otherwise the first
     * browser that does; null when none does.
     */
    static String getCustomTabsPackage(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // The address only serves to ask which apps view web pages; nothing is opened.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

        ResolveInfo defaultBrowser = packageManager.resolveActivity(viewIntent, 0);
        if (defaultBrowser != null && supportsCustomTabs(packageManager, defaultBrowser.activityInfo.packageName)) {
            return defaultBrowser.activityInfo.packageName;
        }

        List<ResolveInfo> browsers = packageManager.queryIntentActivities(viewIntent, 0);
        for (ResolveInfo browser : browsers) {
            if (supportsCustomTabs(packageManager, browser.activityInfo.packageName)) {
                return browser.activityInfo.packageName;
            }
        }
        return null;
    }

    private static boolean supportsCustomTabs(PackageManager packageManager, String packageName) {
        // A package counts as supporting Custom Tabs when some service in it answers the
        // connection action; resolveService returns null otherwise.
        Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        serviceIntent.setPackage(packageName);
        return packageManager.resolveService(serviceIntent, 0) != null;
    }
}
