package io.kontakt.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (mvn -B -q test -Dtest=Start): the cloud stand-in on 127.0.0.1 with the environment
 * setting pointed at it and the stand-in data loaded, then the manifest's launcher activity built
 * with the real App: first with no account (the welcome pages), then signed in as the stand-in's
 * admin, after the sync that the sign-in requests (the main screen). Prints each screen's texts
 * and saves it as target/start-welcome.png and target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        CloudServer cloud = StandIns.start();
        try {
            // Read after the server starts, so the printed address is the one the app will call.
            System.out.println("Cloud stand-in at " + RuntimeEnvironment.getApplication()
                    .getSharedPreferences("app_configuration", Context.MODE_PRIVATE).getString("environment", null));
            show("welcome", StandIns.launch());
            // Sign-in and sync must finish before the second launch: the same launcher activity
            // then opens the main screen instead of the welcome pages.
            StandIns.signIn(StandIns.EMAIL, StandIns.PASSWORD);
            StandIns.sync();
            // Runs the main-thread work that the sign-in and sync posted.
            shadowOf(Looper.getMainLooper()).idle();
            Activity main = StandIns.launch();
            // the list is loaded 200 ms after the page opens, off the main thread
            StandIns.idle(Duration.ofSeconds(1));
            show("main", main);
        } finally {
            // Polling stops before the server does, and both sit in finally so a failing step
            // still shuts them down.
            KontaktInjector.getComponent().getSubscriptionChecker().stopPolling();
            cloud.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : StandIns.texts(screen)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size, and the class's NATIVE graphics mode
        // makes the drawn pixels real.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", "start-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
