/*
 * Runs account operations on the IntentService worker thread: e-mail, Facebook and Google sign-in,
 * password reminders and account creation. The static start methods put an Action and its
 * arguments into an Intent. onHandleIntent reads the Action back and calls the matching private
 * handler. That handler calls the injected Authenticator and reports the outcome by posting an
 * event on the injected Bus; logins and reminders also write an analytics record. Both social
 * logins first get a provider token and profile data, then share authorizeSocial. Binding skips
 * the intent path and returns one lazily built authenticator binder.
 */
package io.kontakt.app.account.service;

import android.accounts.Account;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import io.kontakt.app.account.authenticator.Authenticator;
import io.kontakt.app.account.exception.AuthenticationException;
import io.kontakt.app.account.exception.PasswordRemindException;
import io.kontakt.app.account.exception.RegistrationException;
import io.kontakt.app.account.model.AuthorizeEvent;
import io.kontakt.app.account.model.CreateAccountEvent;
import io.kontakt.app.account.model.FacebookSocialData;
import io.kontakt.app.account.model.FacebookUserProfileDataScope;
import io.kontakt.app.account.model.GooglePlusLoginScope;
import io.kontakt.app.account.model.KontaktAccount;
import io.kontakt.app.account.model.LoginEvent;
import io.kontakt.app.account.model.PersonalData;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.account.model.RemindPasswordEvent;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.dagger.KontaktInjector;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONObject;

public class LoginService extends IntentService {

    /**
     * Used both as the worker thread name handed to IntentService and as the log tag.
     */
    private static final String TAG = LoginService.class.getSimpleName();

    /**
     * Receives every result event; callers learn outcomes only through it, since the start methods
     * return nothing.
     */
    @Inject
    Bus bus;
    @Inject
    Authenticator authenticator;
    /**
     * Supplies the OAuth scope string requested from GoogleAuthUtil.
     */
    @Inject
    GooglePlusLoginScope googlePlusLoginScope;
    /**
     * Supplies the field parameters attached to the Facebook me request.
     */
    @Inject
    FacebookUserProfileDataScope facebookUserProfileDataScope;
    /**
     * Turns the Facebook response JSON into FacebookSocialData.
     */
    @Inject
    Gson gson;

    /**
     * Built on first bind, reused for later binds, and cleared in onDestroy.
     */
    private IBinder binder;

    /**
     * The system creates services through the no-arg constructor; this one names the worker thread
     * after the class.
     */
    public LoginService() {
        super(TAG);
    }

    public LoginService(String name) {
        super(name);
    }

    /**
     * Queues an e-mail login with the password carried in the Intent extras; the outcome arrives
     * as a LoginEvent on the bus.
     */
    public static void startEmailLogin(Context context, String email, String password) {
        Intent serviceIntent = new Intent(context, LoginService.class);
        serviceIntent.putExtra("action_type", Action.AUTH_VIA_EMAIL);
        serviceIntent.putExtra("email", email);
        serviceIntent.putExtra("password", password);
        context.startService(serviceIntent);
    }

    /**
     * Takes no arguments because the handler reads the current Facebook access token itself; the
     * outcome arrives as an AuthorizeEvent.
     */
    public static void startFacebookLogin(Context context) {
        Intent serviceIntent = new Intent(context, LoginService.class);
        serviceIntent.putExtra("action_type", Action.AUTH_VIA_FB);
        context.startService(serviceIntent);
    }

    /**
     * The e-mail also serves as the Google account name used to fetch the token; imageUrl may be
     * null.
     */
    public static void startGoogleLogin(Context context, String displayName, String email, String imageUrl) {
        Intent serviceIntent = new Intent(context, LoginService.class);
        serviceIntent.putExtra("action_type", Action.AUTH_VIA_GOOGLE);
        serviceIntent.putExtra("display_name", displayName);
        serviceIntent.putExtra("email", email);
        serviceIntent.putExtra("photo_url", imageUrl);
        context.startService(serviceIntent);
    }

    /**
     * The outcome arrives as a RemindPasswordEvent on the bus.
     */
    public static void startPasswordRemind(Context context, String email) {
        Intent serviceIntent = new Intent(context, LoginService.class);
        serviceIntent.putExtra("action_type", Action.REMIND_PASSWORD);
        serviceIntent.putExtra("email", email);
        context.startService(serviceIntent);
    }

    /**
     * The handler reads the account back with getParcelable, so it is stored as a Parcelable
     * extra; the outcome arrives as a CreateAccountEvent.
     */
    public static void startAccountCreation(Context context, KontaktAccount account) {
        Intent serviceIntent = new Intent(context, LoginService.class);
        serviceIntent.putExtra("action_type", Action.CREATE_ACCOUNT);
        serviceIntent.putExtra("account", account);
        context.startService(serviceIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen here, before any intent is handled, because every handler uses the
        // injected fields.
        KontaktInjector.getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        // Drops the cached binder so a later instance of the service builds its own.
        binder = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, missing extras or a missing action are all ignored without posting any
        // event.
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // The Action was stored as a Serializable extra, so it is read back with get and cast.
        Action action = (Action) extras.get("action_type");
        if (action == null) {
            return;
        }

        // IntentService handles one intent at a time, so each handler finishes before the next
        // queued request starts.
        switch (action) {
            case AUTH_VIA_FB:
                loginWithFacebook();
                break;
            case AUTH_VIA_EMAIL:
                loginWithEmail(extras);
                break;
            case AUTH_VIA_GOOGLE:
                loginWithGoogle(extras);
                break;
            case REMIND_PASSWORD:
                remindPassword(extras);
                break;
            case CREATE_ACCOUNT:
                createAccount(extras);
                break;
            default:
                break;
        }
    }

    /**
     * A missing extra becomes null and is passed on to the authenticator as is.
     */
    private void loginWithEmail(Bundle extras) {
        String email = extras.getString("email");
        String password = extras.getString("password");

        loginWithCredentials(email, password);
    }

    /**
     * getToken blocks, which this worker thread allows. On IOException or GoogleAuthException the
     * error is only logged and no event is posted, so subscribers get no result for that attempt.
     */
    private void loginWithGoogle(Bundle extras) {
        String displayName = extras.getString("display_name");
        String email = extras.getString("email");
        String photoUrl = extras.getString("photo_url");
        Provider provider = Provider.GOOGLE_PLUS;
        PersonalData personalData = buildPersonalData(displayName, email, photoUrl);

        // The account type com.google, with the e-mail as its name, identifies the Google account
        // whose token is requested.
        Account account = new Account(email, "com.google");
        String scope = googlePlusLoginScope.getScope();
        try {
            String token = GoogleAuthUtil.getToken(getApplicationContext(), account, scope);
            authorizeSocial(provider, token, personalData);
        } catch (IOException | GoogleAuthException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void loginWithFacebook() {
        // Takes the token from the current Facebook session; the profile request below uses the
        // same session.
        String token = AccessToken.getCurrentAccessToken().getToken();

        // Blocks until the Graph request ends; authorizeSocial still runs if the profile comes
        // back null.
        PersonalData personalData = fetchFacebookProfile();
        authorizeSocial(Provider.FACEBOOK, token, personalData);
    }

    /**
     * Runs a synchronous Graph me request with the configured fields and converts the JSON reply
     * into PersonalData via FacebookSocialData. Returns null if the callback has not set a result
     * by the time executeAndWait returns.
     */
    private PersonalData fetchFacebookProfile() {
        // Single-element holder so the callback can hand its result back
        final PersonalData[] personalData = {null};
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                FacebookSocialData socialData = gson.fromJson(object.toString(), FacebookSocialData.class);
                personalData[0] = PersonalData.fromFacebookSocialData(socialData);
            }
        });

        // The field list must be set before the request executes.
        request.setParameters(facebookUserProfileDataScope.getBundle());
        // This call blocks, so the holder is read only after it returns.
        request.executeAndWait();

        return personalData[0];
    }

    /**
     * The provider is fixed to GOOGLE_PLUS because only the Google path calls this builder.
     */
    private PersonalData buildPersonalData(String displayName, String email, String photoUrl) {
        PersonalData.Builder builder = new PersonalData.Builder();
        builder = builder.provider(Provider.GOOGLE_PLUS).fullName(displayName).email(email);

        // A null URL leaves the image unset instead of passing null to the builder.
        if (photoUrl != null) {
            builder.imageUrl(photoUrl);
        }

        return builder.build();
    }

    /**
     * Exchanges a provider token for credentials, stores them through LoginContext, then posts an
     * AuthorizeEvent and logs the attempt. Both outcomes carry the same provider, personal data
     * and token and differ only in the success flag. Only AuthenticationException is caught here.
     */
    private void authorizeSocial(Provider provider, String token, PersonalData personalData) {
        LoginContext context = new LoginContext();
        try {
            UserCredentials userCredentials = authenticator.authenticateWithProvider(provider, token);
            // The success event is posted only after login returns without throwing.
            context.login(userCredentials, personalData);
            bus.post(new AuthorizeEvent(provider, true, personalData, token));
            logLoginAnswers(provider, true);
        } catch (AuthenticationException e) {
            bus.post(new AuthorizeEvent(provider, false, personalData, token));
            logLoginAnswers(provider, false);
        }
    }

    /**
     * Unlike the social path, personal data comes from the user inside the returned credentials,
     * not from the caller.
     */
    private void loginWithCredentials(String username, String password) {
        LoginContext loginContext = new LoginContext();

        try {
            UserCredentials credentials = authenticator.authenticate(username, password);
            PersonalData personalData = PersonalData.fromManagerData(credentials.getUser());
            loginContext.login(credentials, personalData);
            bus.post(new LoginEvent(true, null));
            logLoginAnswers(Provider.EMAIL, true);
        } catch (AuthenticationException exp) {
            // The exception message reaches subscribers as the failure reason; a success carries
            // null instead.
            bus.post(new LoginEvent(false, exp.getMessage()));
            logLoginAnswers(Provider.EMAIL, false);
        }
    }

    /**
     * A success event carries the registered account; a failure carries the message and a null
     * account. No analytics record is written here.
     */
    private void createAccount(Bundle extras) {
        KontaktAccount account = extras.getParcelable("account");

        try {
            authenticator.register(account);
            bus.post(new CreateAccountEvent(true, null, account));
        } catch (RegistrationException e) {
            bus.post(new CreateAccountEvent(false, e.getMessage(), null));
        }
    }

    private void remindPassword(Bundle extras) {
        String email = extras.getString("email");

        try {
            authenticator.remindPassword(email);
            bus.post(new RemindPasswordEvent(true, null));
            logRemindPasswordAnswers(true);
        } catch (PasswordRemindException e) {
            bus.post(new RemindPasswordEvent(false, e.getMessage()));
            logRemindPasswordAnswers(false);
        }
    }

    /**
     * Binding bypasses the intent queue and exposes the account authenticator binder instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return getAccountBinder();
    }

    /**
     * Synchronized so that concurrent binds create at most one AccountAuthenticator: the first
     * caller builds it, and later callers reuse it until onDestroy clears it.
     */
    private synchronized IBinder getAccountBinder() {
        if (binder == null) {
            binder = new AccountAuthenticator(this).getIBinder();
        }

        return binder;
    }

    /**
     * Written fully qualified because the bus model LoginEvent is imported under the same simple
     * name; records the provider name and the success flag.
     */
    private void logLoginAnswers(Provider provider, boolean success) {
        com.crashlytics.android.answers.LoginEvent loginEvent = new com.crashlytics.android.answers.LoginEvent();
        loginEvent.putMethod(provider.getProviderName());
        loginEvent.putSuccess(success);
        AnswersLogger.logLogin(loginEvent);
    }

    /**
     * Fully qualified because the bus model RemindPasswordEvent is imported under the same simple
     * name.
     */
    private void logRemindPasswordAnswers(boolean response) {
        AnswersLogger.logCustomEvent(new io.kontakt.app.answers.event.RemindPasswordEvent(response));
    }

    /**
     * Request kinds carried in the action_type extra; each maps to exactly one handler in
     * onHandleIntent.
     */
    private enum Action {
        AUTH_VIA_EMAIL,
        AUTH_VIA_FB,
        AUTH_VIA_GOOGLE,
        CREATE_ACCOUNT,
        REMIND_PASSWORD
    }
}
