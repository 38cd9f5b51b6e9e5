package io.kontakt.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowContentResolver;

import static org.robolectric.Shadows.shadowOf;

import io.kontakt.app.account.authenticator.AuthenticatorImpl;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.account.service.LoginContext;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.controller.AppControllerImpl;
import io.kontakt.app.database.DatabaseHelper;
import io.kontakt.app.sync.SyncService;
import io.kontakt.stubs.cloud.CloudServer;
import io.kontakt.stubs.device.DfuPeer;
import io.kontakt.stubs.device.SimulatedDevice;
import io.kontakt.stubs.device.SimulatedDevices;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test set-up shared by the job tests: the cloud stand-in on 127.0.0.1 with the app's environment
 * setting pointed at it, the simulated devices in range, Bluetooth on, and a sign-in through the
 * app's own authenticator and login context.
 */
public final class StandIns {

    /**
     * Relative, so it resolves against the working directory the tests run in.
     */
    public static final File DATA = new File("stubs/data");
    public static final String EMAIL = "admin@example.com";
    public static final String PASSWORD = "secret";

    private StandIns() {
    }

    public static CloudServer start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before anything can call out, so no request leaves the machine.
        keepCallsLocal();
        CloudServer cloud = new CloudServer();
        String url = cloud.start(DATA);
        // The app reads its server address from this preference. commit writes it at once, before
        // the sign-in that follows.
        context.getSharedPreferences("app_configuration", Context.MODE_PRIVATE).edit()
                .putString("environment", url).commit();
        // Cleared first, so devices loaded by an earlier test in the same JVM do not stay in
        // range.
        SimulatedDevices.clear();
        SimulatedDevices.load(new File(DATA, "devices.json"));
        GoogleSignInAccount.loadProfile(new File(DATA, "social.json"));
        AccessToken.loadProfile(new File(DATA, "social.json"));
        // With the adapter on, the app's Bluetooth checks pass.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Called after the devices are loaded, so each loaded device gets an interceptor.
        answerGatt();
        // ButterKnife turns its click listeners off after a click until a posted task turns them
        // on again; a test that ends before that task runs would leave them off for the next one.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        // The field is static, so null stands for the instance.
        clicksEnabled.set(null, true);
        return cloud;
    }

    /**
     * Lets each simulated device answer a GATT connection (the firmware update exchange) through a
     * DfuPeer placed before the app's callback.
     */
    public static void answerGatt() {
        for (SimulatedDevice device : SimulatedDevices.all()) {
            final String address = device.getAddress();
            shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setGattConnectionInterceptor(
                    new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                        @Override
                        public void onNewGattConnection(BluetoothGatt gatt) {
                            ShadowBluetoothGatt shadow = shadowOf(gatt);
                            // The app's callback is read here, before setGattCallback replaces it
                            // below, so the peer can still reach it.
                            DfuPeer peer = new DfuPeer(address, shadow.getGattCallback());
                            // The service and notification are registered before connect, so
                            // discovery and enabling notifications find them.
                            shadow.addDiscoverableService(peer.getService());
                            shadow.allowCharacteristicNotification(peer.getControlPoint());
                            shadow.setGattCallback(peer);
                            peer.connect(gatt);
                        }
                    });
        }
    }

    /** Signs in as LoginService does for an e-mail login. */
    public static void signIn(String email, String password) throws Exception {
        // Needs start to have run, because the authenticator calls the address stored there.
        UserCredentials credentials = new AuthenticatorImpl(RuntimeEnvironment.getApplication()).authenticate(email, password);
        new LoginContext().login(credentials, PersonalData.fromManagerData(credentials.getUser()));
    }

    /**
     * DatabaseHelper is a singleton that outlives each test's application in one JVM: this binds a
     * new one to the files of the current application, an empty database as on a fresh install.
     */
    public static void freshDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static instance cleared, getOrCreate builds a new helper for the current
        // application.
        instance.set(null, null);
        DatabaseHelper.getOrCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * Sends every HTTP call that is not for 127.0.0.1 to a closed local port, where it fails as
     * offline: the addresses that the code names (such as the demo-account list) are never asked.
     */
    public static void keepCallsLocal() throws IOException {
        int closedPort;
        // Port 0 picks a free port. The socket is closed right away, so connections to that port
        // are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final List<Proxy> nowhere = Collections.singletonList(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "127.0.0.1".equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY) : nowhere;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** The app's own AppController (who is signed in, the admin key). */
    public static AppController appController() {
        // The cast fails if the test application is not App.
        return ((App) RuntimeEnvironment.getApplication()).appController;
    }

    /**
     * Runs the sync the app asked for last (ContentResolver.requestSync, recorded by Robolectric)
     * as the sync framework does: through the SyncService's binder, whose SyncAdapter runs it on a
     * thread of its own, and ends it when the adapter reports. Returns the SyncResult reported.
     */
    public static SyncResult sync() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Index 0 assumes the sign-in created an account of this type. Without one this throws
        // ArrayIndexOutOfBoundsException.
        Account account = AccountManager.get(context).getAccountsByType(AppControllerImpl.ACCOUNT_TYPE)[0];
        final ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AppControllerImpl.AUTHORITY);
        // The extras of the recorded request are passed on unchanged.
        Bundle extras = status.syncExtras;
        IBinder binder = Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter"));
        // Capacity 1: a single report is expected, and a second add would throw
        // IllegalStateException.
        final BlockingQueue<SyncResult> finished = new ArrayBlockingQueue<>(1);
        // startSync is called under the system uid, as the sync manager's call would be. The
        // test's own uid is restored after.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                // as the sync manager does when the adapter reports: the sync is no longer active
                status.syncRequests = 0;
                finished.add(result);
            }
        }, AppControllerImpl.AUTHORITY, account, extras);
        ShadowBinder.setCallingUid(Process.myUid());
        // Returns null if the adapter has not reported within 60 seconds.
        return finished.poll(60, TimeUnit.SECONDS);
    }

    /**
     * Hands the intent that the app started last to the IntentService, as its worker would, then
     * runs the main looper.
     */
    public static <T extends IntentService> void runStartedService(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only the next started service is examined. An intent for another service fails the test
        // rather than being skipped.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("No intent started " + type.getSimpleName() + ": " + intent);
        }
        // handleIntent runs the work on the test thread. The idle that follows runs whatever it
        // posted to the main thread.
        Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the manifest's launcher activity, or the activity it hands over to when it finishes at
     * once.
     */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = build(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // isFinishing is true when onCreate called finish, as WelcomeActivity does for a signed-in
        // account. Only one hand-over is followed.
        return activity.isFinishing() ? build(shadowOf(activity).getNextStartedActivity()) : activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper for the given time, letting loaders finish on their threads. */
    public static void idle(Duration duration) throws Exception {
        // The short sleeps let background threads post their results, and each idle runs what has
        // arrived. The same is done after the clock advance so that work set off by delayed tasks
        // also lands. That adds about 200 ms of real time on top of the looper-clock duration.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts a user sees under the view: shown, on screen and not empty. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or off-screen view is skipped together with all of its children.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            // Empty text is left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            // For a view that is not a ViewGroup, the loop runs zero times.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
