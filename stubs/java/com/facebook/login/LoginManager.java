// Stand-in for the Facebook SDK's LoginManager: login through an activity result, and logout.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Login starts the login screen for result; its intent carries the token of the device's Facebook
 * profile (see AccessToken.setProfile), if any, and the screen hands that intent back as its
 * result data. The result reaches the registered callback through CallbackManager.onActivityResult:
 * the profile's token makes a success, anything else a cancel.
 */
public final class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final String EXTRA_TOKEN = "accessToken.token";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        AccessToken profile = AccessToken.getProfile();
        if (profile != null) {
            intent.putExtra(EXTRA_TOKEN, profile.getToken());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                AccessToken profile = AccessToken.getProfile();
                if (resultCode == Activity.RESULT_OK && data != null && profile != null
                        && profile.getToken().equals(data.getStringExtra(EXTRA_TOKEN))) {
                    AccessToken.setCurrentAccessToken(profile);
                    callback.onSuccess(new LoginResult(profile));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Only the token is cleared; the SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
