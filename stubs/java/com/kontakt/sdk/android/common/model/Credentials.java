// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

/**
 * The passwords of one device.
 */
public class Credentials extends JsonModel {

    public static final Creator<Credentials> CREATOR = creator(Credentials.class);

    private String uniqueId;
    private String password;
    private String masterPassword;

    public static Credentials create(String masterPassword, String password, String uniqueId) {
        Credentials credentials = new Credentials();
        credentials.masterPassword = masterPassword;
        credentials.password = password;
        credentials.uniqueId = uniqueId;
        return credentials;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getPassword() {
        return password;
    }

    public String getMasterPassword() {
        return masterPassword;
    }
}
