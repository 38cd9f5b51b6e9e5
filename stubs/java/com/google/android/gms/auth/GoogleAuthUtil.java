// Stand-in for Google Play services' GoogleAuthUtil: the OAuth token of the device's Google account.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /**
     * Hands back the token of the Google profile whose e-mail is the account's name (see
     * GoogleSignInAccount.setProfile); any other account is unknown on this device.
     */
    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        // Main thread allowed here; Play services throws there.
        GoogleSignInAccount profile = GoogleSignInAccount.getProfile();
        if (profile == null || account == null || !profile.getEmail().equals(account.name)) {
            throw new GoogleAuthException("Unknown account: " + (account == null ? null : account.name));
        }
        return profile.getToken();
    }
}
