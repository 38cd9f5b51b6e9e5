// Stand-in for Google Play services' GoogleSignInApi: the sign-in screen's intent and result, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Sign-in runs as an activity for result: the intent of getSignInIntent carries the account that
 * the sign-in screen would pick (the device's profile, if any), and the screen hands that intent
 * back as its result data, which getSignInResultFromIntent reads.
 */
public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final int SIGN_IN_SUCCESS = 0;
    public static final int SIGN_IN_CANCELLED = 12501;

    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    private static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";
    private static final String EXTRA_TOKEN = "googleSignInAccount.token";

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        GoogleSignInAccount account = GoogleSignInAccount.getProfile();
        if (account != null) {
            GoogleSignInOptions options = client.getSignInOptions();
            if (options != null && options.isEmailRequested()) {
                intent.putExtra(EXTRA_EMAIL, account.getEmail());
            }
            intent.putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName());
            intent.putExtra(EXTRA_PHOTO_URL, account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
            intent.putExtra(EXTRA_TOKEN, account.getToken());
        }
        return intent;
    }

    /**
     * A null intent, or one that carries no account, is a cancelled sign-in.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_TOKEN)) {
            return new GoogleSignInResult(new Status(SIGN_IN_CANCELLED), null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_PHOTO_URL),
                data.getStringExtra(EXTRA_TOKEN));
        return new GoogleSignInResult(new Status(SIGN_IN_SUCCESS), account);
    }

    /**
     * Sign out: nothing is kept signed in here, so it always succeeds.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        // Completes at once, with no call to Play services.
        return new PendingResult<>(new Status(SIGN_IN_SUCCESS));
    }
}
