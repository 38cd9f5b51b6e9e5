/*
 * Walks the main screen's profile tab and each entry it leads to, under Robolectric with a screen
 * 1000dp tall, a local cloud server and a signed-in account. The test installs a browser entry in
 * the package manager, launches the app and opens the profile tab. It then taps entries one by one
 * with the click helper, reading the shared ApplicationSettings, the activities started and the
 * dialogs shown. Each click idles the main looper so its effects are visible before the next
 * assertion, and tearDown stops subscription polling before the server is stopped.
 */
package io.kontakt.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.order.OrderActivity;
import io.kontakt.app.zendesk.ZendeskActivity;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingsFragmentTest {

    private CloudServer cloud;
    /**
     * Set by the test from StandIns.launch; click reads views from it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
    }

    @After
    public void tearDown() {
        KontaktInjector.getComponent().getSubscriptionChecker().stopPolling();
        cloud.stop();
    }

    @Test
    public void theProfileTabShowsTheSettingsAndLeadsToEachEntry() throws Exception {
        // Installed before the app launches, so the browser can be found when the shop entry is
        // tapped.
        installCustomTabsBrowser("org.example.browser");
        activity = (MainActivity) StandIns.launch();
        click(R.id.menu_profile);
        List<String> texts = StandIns.texts(activity.getWindow().getDecorView());
        // The tab starts with -70 dBm, the account email and the text 1.0; the collected texts
        // serve as the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("-70 dBm", StandIns.EMAIL, "1.0")));
        ApplicationSettings settings = KontaktInjector.getComponent().getApplicationSettings();

        // Force scan is on until switched off.
        click(R.id.force_scan_cb);
        assertFalse(settings.isForceScanEnabled());

        click(R.id.rssi_layout);
        // The slider dialog is a child fragment of the fragment in main_container, under the tag
        // "dialog".
        DialogFragment slider = (DialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getChildFragmentManager().findFragmentByTag("dialog");
        ((SeekBar) slider.getDialog().findViewById(R.id.seek_bar)).setProgress(25);
        ((AlertDialog) slider.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Setting progress 25 and confirming stores -75 as the current low-pass filter and updates
        // the label to match.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-75, settings.getLowPassFilterConfig().getCurrentLowPassFilter());
        assertTrue(StandIns.texts(activity.getWindow().getDecorView()).contains("-75 dBm"));

        click(R.id.rate_us_layout);
        // Rate us opens the store's details page for the app's package.
        assertEquals("market://details?id=io.kontakt.app", shadowOf(activity).getNextStartedActivity().getDataString());

        click(R.id.shop_layout);
        // Shop opens as a custom tab in the installed browser, so the intent names its package and
        // carries a session.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.browser", shop.getPackage());
        assertTrue(shop.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        click(R.id.support_layout);
        // ZendeskActivity finishes itself right after starting SupportActivity, with the signed-in
        // email set as the identity.
        Activity support = Robolectric.buildActivity(ZendeskActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(support.isFinishing());
        assertEquals(SupportActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StandIns.EMAIL, ZendeskConfig.INSTANCE.getIdentity().getEmail());

        click(R.id.add_ordered_layout);
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Signing out itself is the account screens' job: the entry asks for the confirmation.
        click(R.id.sign_out_layout);
        // The confirmation is found in the activity's own fragment manager, unlike the slider,
        // which sat in a child fragment manager.
        View confirmation = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .getWindow().getDecorView();
        assertTrue(StandIns.texts(confirmation).contains("Remove this account and its data from the phone?"));
    }

    /**
     * Clicks the view with the given id in the launched activity and idles the main looper so the
     * result is on screen.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A browser that shows web pages and offers the custom tabs service. */
    private void installCustomTabsBrowser(String packageName) {
        // Two entries are registered for one package: an activity that handles ACTION_VIEW on an
        // http address, which makes it a browser, and a service for the custom tabs connection
        // action.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = packageName;
        browser.activityInfo.name = packageName + ".Browser";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = packageName;
        tabs.serviceInfo.name = packageName + ".CustomTabs";
        packageManager.addResolveInfoForIntent(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName), tabs);
        // Its service is not running: the screen opens its tab without warming it up.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
    }
}
