/*
 * Builds the social sign-in objects: a Google API client set up for default sign-in plus email,
 * the scope values for Facebook and Google login, the Facebook LoginManager, and the Facebook
 * profile fields to request. Every method except createLoginManager returns a new object.
 * createLoginManager returns the SDK's shared instance.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import io.kontakt.app.account.model.FacebookLoginScope;
import io.kontakt.app.account.model.FacebookUserProfileDataScope;
import io.kontakt.app.account.model.GooglePlusLoginScope;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

public class SocialSignInModule {

    @Singleton
    public GoogleApiClient createGoogleApiClient(Context context) {
        // DEFAULT_SIGN_IN asks for the user's ID and basic profile, and requestEmail adds the
        // email address to that request.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // The client is only built here, not connected, so whoever receives it must connect it.
        return new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public FacebookLoginScope createFacebookLoginScope() {
        List<String> scope = new ArrayList<>();
        scope.add("email");
        return new FacebookLoginScope(scope);
    }

    public GooglePlusLoginScope createGooglePlusLoginScope() {
        // One string holds the oauth2 prefix and two space-separated scopes, email and profile.
        return new GooglePlusLoginScope("oauth2:email profile");
    }

    public LoginManager createLoginManager() {
        return LoginManager.getInstance();
    }

    @Singleton
    public FacebookUserProfileDataScope createFacebookUserProfileDataScope() {
        // Five fields are requested in this order: id, first and last name, a normal-size picture,
        // and email.
        return new FacebookUserProfileDataScope()
                .withField("id")
                .withField("first_name")
                .withField("last_name")
                .withField("picture.type(normal)")
                .withField("email");
    }

}
