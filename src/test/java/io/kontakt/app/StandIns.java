package io.kontakt.app;

import android.bluetooth.BluetoothAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.facebook.AccessToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.account.service.LoginContext;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.SimulatedDevices;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test set-up shared by the job tests: the cloud stand-in on 127.0.0.1 with the app's environment
 * setting pointed at it, the simulated devices in range, Bluetooth on, and a sign-in through the
 * app's own authenticator and login context.
 */
public final class StandIns {

    public static final File DATA = new File("stubs/data");
    public static final String EMAIL = "admin@example.com";
    public static final String PASSWORD = "secret";

    private StandIns() {
    }

    public static CloudServer start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CloudServer cloud = new CloudServer();
        String url = cloud.start(DATA);
        context.getSharedPreferences("app_configuration", Context.MODE_PRIVATE).edit()
                .putString("environment", url).commit();
        SimulatedDevices.clear();
        SimulatedDevices.load(new File(DATA, "devices.json"));
        GoogleSignInAccount.loadProfile(new File(DATA, "social.json"));
        AccessToken.loadProfile(new File(DATA, "social.json"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return cloud;
    }

    /** Signs in as LoginService does for an e-mail login. */
    public static void signIn(String email, String password) throws Exception {
        UserCredentials credentials = new AuthenticatorImpl(RuntimeEnvironment.getApplication()).authenticate(email, password);
        new LoginContext().login(credentials, PersonalData.fromManagerData(credentials.getUser()));
    }

    /**
     * Builds the manifest's launcher activity, or the activity it hands over to when it finishes at
     * once.
     */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = build(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return activity.isFinishing() ? build(shadowOf(activity).getNextStartedActivity()) : activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts a user sees under the view: shown, on screen and not empty. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
