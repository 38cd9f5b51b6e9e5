package io.kontakt.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.facebook.AccessToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import static org.robolectric.Shadows.shadowOf;

import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.account.service.LoginContext;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.controller.AppControllerImpl;
import io.kontakt.app.sync.SyncService;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.SimulatedDevices;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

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

    public static AppController appController() {
        return ((App) RuntimeEnvironment.getApplication()).appController;
    }

    /**
     * Runs the sync the app asked for last (ContentResolver.requestSync, recorded by Robolectric)
     * as the sync framework does: through the SyncService's binder, whose SyncAdapter runs it on a
     * thread of its own. Returns the SyncResult the adapter reports when done.
     */
    public static SyncResult sync() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Account account = AccountManager.get(context).getAccountsByType(AppControllerImpl.ACCOUNT_TYPE)[0];
        Bundle extras = ShadowContentResolver.getStatus(account, AppControllerImpl.AUTHORITY).syncExtras;
        IBinder binder = Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter"));
        final BlockingQueue<SyncResult> finished = new ArrayBlockingQueue<>(1);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.add(result);
            }
        }, AppControllerImpl.AUTHORITY, account, extras);
        ShadowBinder.setCallingUid(Process.myUid());
        SyncResult result = finished.poll(60, TimeUnit.SECONDS);
        // the framework no longer reports the finished sync as active
        ShadowContentResolver.getStatus(account, AppControllerImpl.AUTHORITY).syncRequests = 0;
        return result;
    }
}
