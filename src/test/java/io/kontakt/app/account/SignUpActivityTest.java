/*
 * Robolectric tests of the sign-up form against the local CloudServer. Each test reaches the form
 * as a user would, from the sign-in screen's sign-up link, so the form gets the intent that screen
 * builds. A valid form leads LoginService to create the account and then sign in with it. Invalid
 * input or an address already taken must leave the screen open with no further service started.
 */
package io.kontakt.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private CloudServer cloud;
    private SignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud = StandIns.start();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.sign_in_sign_up).performClick();
        // The intent recorded from SignInActivity is reused to build SignUpActivity, so any extras
        // it carries reach the form.
        Intent signUp = shadowOf(signIn).getNextStartedActivity();
        activity = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void newAccountIsCreatedAndSignedInWith() {
        fillForm("ann.new@example.com");
        ((CheckBox) activity.findViewById(R.id.sign_up_technical_updates).findViewById(R.id.check_box)).setChecked(true);
        activity.findViewById(R.id.sign_up_button).performClick();
        // LoginService runs twice, once for creating the account and once for the sign-in after
        // it. Both the created record and the new admin key are checked below.
        StandIns.runStartedService(LoginService.class);
        StandIns.runStartedService(LoginService.class);

        JsonObject created = cloud.data().createdAccounts().get(0);
        assertEquals("ann.new@example.com", created.get("email").getAsString());
        assertEquals("Acme", created.get("companyName").getAsString());
        assertEquals("true", created.get("technicalUpdates").getAsString());
        assertEquals("false", created.get("marketingPurposes").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cloud.data().apiKeyOf("ann.new@example.com"), StandIns.appController().getAdminKey());
    }

    @Test
    public void takenAddressOrMissingNameCreatesNothing() {
        // The existing account's e-mail is used on purpose. The first click fails on the device
        // because the last name is empty; the second passes local checks and is refused by the
        // server.
        fillForm(StandIns.EMAIL);
        field(R.id.sign_up_last_name).setText("");
        activity.findViewById(R.id.sign_up_button).performClick();
        assertEquals("Required", field(R.id.sign_up_last_name).getError().toString());
        // Validation failed on the device, so no service was started.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        field(R.id.sign_up_last_name).setText("New");
        // Runs anything the text change posted before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sign_up_button).performClick();
        StandIns.runStartedService(LoginService.class);

        assertEquals("An account with this e-mail address already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the refusal no further service is started, so no sign-in follows.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    private void fillForm(String email) {
        field(R.id.sign_up_first_name).setText("Ann");
        field(R.id.sign_up_last_name).setText("New");
        field(R.id.sign_up_email).setText(email);
        field(R.id.sign_up_password).setText("ann-secret");
        field(R.id.sign_up_company).setText("Acme");
    }

    private KontaktTextInput field(int id) {
        return (KontaktTextInput) activity.findViewById(id);
    }
}
