// Stand-in for the Facebook SDK's AccessToken: the token of the Facebook profile signed in on this device.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Facebook profile is set by a test (setProfile) or read from a JSON file's "facebook" object
 * (loadProfile); setting it signs it in, as a token kept from an earlier login would. Logging out
 * clears the current token and logging in restores it; with no profile, login is cancelled.
 */
public final class AccessToken {

    private static volatile AccessToken profile;
    /**
     * Kept only in memory in this stub; the Facebook SDK also caches the current token in shared
     * preferences, so it outlives the process.
     */
    private static volatile AccessToken current;

    private final String token;
    private final JSONObject user;

    private AccessToken(String token, JSONObject user) {
        this.token = token;
        this.user = user;
    }

    /**
     * Sets the Facebook profile (a null token removes it) and makes its token the current one.
     */
    public static void setProfile(String token, String id, String email, String firstName, String lastName, String pictureUrl) {
        if (token == null) {
            profile = null;
        } else {
            try {
                JSONObject user = new JSONObject().put("id", id).put("email", email)
                        .put("first_name", firstName).put("last_name", lastName)
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
                profile = new AccessToken(token, user);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        current = profile;
    }

    /**
     * Reads the "facebook" object (token, id, email, firstName, lastName, pictureUrl) of a JSON
     * file such as stubs/data/social.json.
     */
    public static void loadProfile(File file) throws IOException, JSONException {
        JSONObject facebook = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("facebook");
        setProfile(facebook.getString("token"), facebook.getString("id"), facebook.optString("email", null),
                facebook.optString("firstName", null), facebook.optString("lastName", null),
                facebook.optString("pictureUrl", null));
    }

    public static AccessToken getProfile() {
        return profile;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /**
     * Null when nobody is logged in.
     */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public String getToken() {
        return token;
    }

    JSONObject getUser() {
        return user;
    }
}
