// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.ble.security.auth;

/**
 * Proof of the device password for an authorised write.
 */
public final class AuthToken {

    private final String password;

    private AuthToken(String password) {
        this.password = password;
    }

    public static AuthToken obtain(String password) {
        return new AuthToken(password);
    }

    public String getPassword() {
        return password;
    }
}
