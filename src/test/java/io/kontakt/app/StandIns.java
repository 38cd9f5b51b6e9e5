package io.kontakt.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.facebook.AccessToken;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.account.service.LoginContext;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.SimulatedDevices;

import java.io.File;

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
}
