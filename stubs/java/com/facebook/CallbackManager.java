// Stand-in for the Facebook SDK's CallbackManager: routes the login screen's activity result to the login callback.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity that starts a login passes its onActivityResult on to onActivityResult here.
 */
public final class CallbackManager {

    private final Map<Integer, ActivityResultCallback> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, ActivityResultCallback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * True when the result was for a registered request.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public interface ActivityResultCallback {

        void onActivityResult(int resultCode, Intent data);
    }

    public static final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
