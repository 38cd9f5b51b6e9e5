// Stand-in for Google Play services' GoogleSignInAccount: the Google profile that sign-in hands back.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The profile of the Google account on this device is set by a test (setProfile) or read from a
 * JSON file's "google" object (loadProfile); with none, sign-in is cancelled.
 */
public final class GoogleSignInAccount {

    private static volatile GoogleSignInAccount profile;

    private final String email;
    private final String displayName;
    private final String photoUrl;
    private final String token;

    GoogleSignInAccount(String email, String displayName, String photoUrl, String token) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.token = token;
    }

    /**
     * Sets the device's Google account; a null email removes it.
     */
    public static void setProfile(String email, String displayName, String photoUrl, String token) {
        profile = email == null ? null : new GoogleSignInAccount(email, displayName, photoUrl, token);
    }

    /**
     * Reads the "google" object (email, displayName, photoUrl, token) of a JSON file such as
     * stubs/data/social.json.
     */
    public static void loadProfile(File file) throws IOException, JSONException {
        JSONObject google = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("google");
        setProfile(google.getString("email"), google.optString("displayName", null),
                google.optString("photoUrl", null), google.getString("token"));
    }

    public static GoogleSignInAccount getProfile() {
        return profile;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /**
     * The OAuth token the account's owner is known by.
     */
    public String getToken() {
        return token;
    }
}
