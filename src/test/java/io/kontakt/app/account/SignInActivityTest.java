/*
 * Robolectric tests of the sign-in screen against the local CloudServer. Each test fills the form,
 * clicks through a helper that also drains the main looper, then calls StandIns.runStartedService
 * for LoginService, because the click only queues that service and the sign-in happens when it
 * runs. Outcomes are checked three ways: which activity was started and whether the screen is
 * finishing, whether the controller's admin key matches the server's key for that e-mail, and
 * which account AccountManager holds. A social sign-in is completed by passing the provider
 * request back to the activity as its own result.
 */
package io.kontakt.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.AccessToken;

import io.kontakt.app.R;
import io.kontakt.app.StandIns;
import io.kontakt.app.account.service.LoginService;
import io.kontakt.app.common.ui.views.text.KontaktTextInput;
import io.kontakt.app.main.MainActivity;
import io.kontakt.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Started before each test and stopped after it, so the records this server keeps, such as
     * password reminders and created accounts, can be counted per test.
     */
    private CloudServer cloud;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        // setup() runs the activity through create, start and resume, so its views exist before
        // any field is typed into.
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void rightPasswordSignsInAndOpensTheMainScreen() {
        type(R.id.sign_in_email, StandIns.EMAIL);
        type(R.id.sign_in_password, StandIns.PASSWORD);
        click(R.id.sign_in_button);
        // This call performs the sign-in the click requested, so the assertions have to follow it.
        StandIns.runStartedService(LoginService.class);

        assertSignedInAs(StandIns.EMAIL);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndEmptyFieldsSendNothing() {
        // With both fields empty, validation stays on the device: both inputs get errors, and the
        // null next-service check shows that nothing was sent.
        click(R.id.sign_in_button);
        assertEquals("Incorrect email address", field(R.id.sign_in_email).getError().toString());
        assertEquals("Enter your password", field(R.id.sign_in_password).getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        type(R.id.sign_in_email, StandIns.EMAIL);
        type(R.id.sign_in_password, "not-the-password");
        click(R.id.sign_in_button);
        // The wrong password is sent to the server. The rejection comes back as an error on the
        // password field, no activity is started, the screen stays open and no account is logged
        // in.
        StandIns.runStartedService(LoginService.class);

        assertEquals("Wrong e-mail or password", field(R.id.sign_in_password).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(StandIns.appController().hasLoggedInAccount());
    }

    @Test
    public void forgottenPasswordSendsAReminderForAKnownAddressOnly() {
        type(R.id.sign_in_email, StandIns.EMAIL);
        click(R.id.sign_in_forgot_password);
        StandIns.runStartedService(LoginService.class);
        assertEquals("A password reminder was sent to " + StandIns.EMAIL, ShadowToast.getTextOfLatestToast());

        type(R.id.sign_in_email, "nobody@example.com");
        click(R.id.sign_in_forgot_password);
        StandIns.runStartedService(LoginService.class);
        assertEquals("The password reminder could not be sent", ShadowToast.getTextOfLatestToast());
        // Only the known address produced a reminder on the server, so exactly one is recorded,
        // from the first attempt.
        assertEquals(1, cloud.data().passwordReminders().size());
        assertEquals(StandIns.EMAIL, cloud.data().passwordReminders().get(0));
    }

    @Test
    public void facebookSignInWithTheProfileToken() {
        click(R.id.sign_in_facebook);
        returnSocialSignInResult();

        assertSignedInAs("facebook.user@example.com");
    }

    @Test
    public void googleSignInWithTheProfileToken() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        click(R.id.sign_in_google);
        returnSocialSignInResult();

        assertSignedInAs("google.user@example.com");
    }

    @Test
    public void unknownFacebookProfileSignsUpWithItsTokenThenSignsIn() {
        // The profile returned by the Facebook sign-in uses a token the server links to a new
        // address with no account, so sign-in sends the user to sign-up instead of the main
        // screen.
        AccessToken.setProfile("facebook-token-2", "1000000000000002", "new.face@example.com", "Nora", "Face",
                "http://127.0.0.1/photos/nora.png");
        cloud.data().registerSocialToken("Facebook", "facebook-token-2", "new.face@example.com");
        click(R.id.sign_in_facebook);
        returnSocialSignInResult();

        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        SignUpActivity signUpActivity = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        // The sign-up form opens prefilled from the profile, here with its first name.
        assertEquals("Nora", ((KontaktTextInput) signUpActivity.findViewById(R.id.sign_up_first_name)).getText());
        signUpActivity.findViewById(R.id.sign_up_button).performClick();
        // LoginService runs twice after the sign-up click, and both results are checked below: an
        // account is created with the Facebook token, and the admin key becomes the new account's
        // key.
        StandIns.runStartedService(LoginService.class);
        StandIns.runStartedService(LoginService.class);

        assertEquals("facebook-token-2", cloud.data().createdAccounts().get(0).get("token").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(signUpActivity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cloud.data().apiKeyOf("new.face@example.com"),
                StandIns.appController().getAdminKey());
    }

    /** The provider's sign-in screen picks the phone's profile and hands it back. */
    private void returnSocialSignInResult() {
        // Takes the request the provider button started and delivers that same intent back with
        // RESULT_OK, so the profile data it carries becomes the answer; LoginService then runs the
        // sign-in.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        StandIns.runStartedService(LoginService.class);
    }

    /**
     * Passes only after a full sign-in: MainActivity was started next, the sign-in screen is
     * finishing, the admin key equals the server's key for the e-mail, and the first
     * io.kontakt.account account is named with it.
     */
    private void assertSignedInAs(String email) {
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(cloud.data().apiKeyOf(email), StandIns.appController().getAdminKey());
        assertEquals(email, AccountManager.get(activity).getAccountsByType("io.kontakt.account")[0].name);
    }

    private KontaktTextInput field(int id) {
        return (KontaktTextInput) activity.findViewById(id);
    }

    /**
     * The text goes into the EditText inside the KontaktTextInput, which the screen reads when the
     * button is clicked.
     */
    private void type(int id, String text) {
        ((EditText) field(id).getEditText()).setText(text);
    }

    /**
     * Idling the main looper runs anything the click posted, such as showing errors or starting
     * the service, before the test looks at the results.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
