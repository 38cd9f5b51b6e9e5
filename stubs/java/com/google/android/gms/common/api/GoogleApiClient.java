// Stand-in for Google Play services' GoogleApiClient: connects at once and tells its listeners on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {

    private final Context context;
    private final GoogleSignInOptions signInOptions;
    private final List<ConnectionCallbacks> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connecting;
    private volatile boolean connected;

    GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.signInOptions = builder.signInOptions;
    }

    public Context getContext() {
        return context;
    }

    public GoogleSignInOptions getSignInOptions() {
        return signInOptions;
    }

    /**
     * Register; callbacks registered on a connected client are told at once (on the main thread).
     */
    public void registerConnectionCallbacks(final ConnectionCallbacks callbacks) {
        connectionCallbacks.add(callbacks);
        if (connected) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onConnected(null);
                }
            });
        }
    }

    /**
     * Connecting never fails here, so failure listeners are accepted and never called.
     */
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks.remove(callbacks);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    /**
     * Connect: nothing has to be reached, so the client is connected when the main thread runs
     * next, and the connection callbacks are told then.
     */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private GoogleSignInOptions signInOptions;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The API is not recorded here, whereas Play services' builder registers each added API
         * for the client to connect to.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addApi(Api api, GoogleSignInOptions options) {
            signInOptions = options;
            return addApi(api);
        }

        /**
         * The listener is dropped here, whereas Play services' builder registers it to be told of
         * connection failures.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
