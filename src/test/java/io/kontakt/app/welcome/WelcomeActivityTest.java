/*
 * Launches the app with a running CloudServer and checks three things. The first screen must be
 * WelcomeActivity. Paging to the fourth page must log one analytics event. Its two buttons must
 * start the sign-in and sign-up screens.
 */
package io.kontakt.app.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.crashlytics.android.answers.Answers;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.account.SignInActivity;
import io.kontakt.app.account.SignUpActivity;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private CloudServer cloud;

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theStartOpensTheWelcomePagesWhichLeadToSignInAndSignUp() throws Exception {
        cloud = StandIns.start();
        // Clearing the recorded events makes the later check see only what launching and paging
        // log.
        Answers.EVENTS.clear();

        Activity activity = StandIns.launch();

        assertTrue(activity instanceof WelcomeActivity);
        List<String> texts = StandIns.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Your devices") && texts.contains("Sign in") && texts.contains("Sign up"));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.welcome_pager);
        // Jumps to index 3 without animation, and the idle lets the page change take effect before
        // its texts are read. The event reports page number 4, one more than the index.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        texts = StandIns.texts(pager);
        assertTrue(texts.toString(), texts.contains("Many at once") && !texts.contains("Your devices"));
        assertEquals("[Welcome Page Scrolled{Page number=4}]", Answers.EVENTS.toString());

        activity.findViewById(R.id.welcome_sign_in).performClick();
        // getNextStartedActivity takes each started intent off the queue, so the second click is
        // checked against its own intent alone.
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.welcome_sign_up).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
