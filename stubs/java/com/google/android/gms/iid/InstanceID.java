// Stand-in for Google Play services' InstanceID: a stable per-app id and the tokens issued for it.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The id is a random UUID kept in the app's preferences until it is deleted; a token is derived
 * from the id, the sender and the scope, so it stays the same until the id is deleted.
 */
public final class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid";
    private static final String KEY_ID = "id";

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    private synchronized String getId() {
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    public String getToken(String senderId, String scope) throws IOException {
        String name = getId() + "|" + senderId + "|" + scope;
        // Made locally and never throws, unlike the real call, which asks a server.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Delete the id and with it every token issued for it.
     */
    public synchronized void deleteInstanceID() throws IOException {
        preferences.edit().remove(KEY_ID).commit();
    }
}
