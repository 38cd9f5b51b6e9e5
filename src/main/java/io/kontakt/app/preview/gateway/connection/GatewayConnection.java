/*
 * Manages a Bluetooth connection to a gateway device: it opens the connection, reports connection
 * events, reads the device's list of Wi-Fi networks and writes a secured configuration. connect
 * must run first, because the other methods use the connection and device it stores. readNetworks
 * starts a chain of steps, each queued on a main-thread Handler with a short delay. The chain
 * reads the count, then selects and reads each network by index, and finally delivers the list
 * with duplicate names removed. Shared fields hold the state for that chain, and reset clears them
 * at the start of each new read.
 */
package io.kontakt.app.preview.gateway.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kontakt.sdk.android.ble.connection.ErrorCause;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnection;
import com.kontakt.sdk.android.ble.connection.KontaktDeviceConnectionFactory;
import com.kontakt.sdk.android.ble.connection.KontaktGatewayConnection;
import com.kontakt.sdk.android.ble.connection.ReadListener;
import com.kontakt.sdk.android.ble.connection.WriteListener;
import com.kontakt.sdk.android.ble.security.auth.AuthToken;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.CredentialsList;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Credentials;
import com.kontakt.sdk.android.common.model.Network;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.common.http.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GatewayConnection {

    static final String TAG = GatewayConnection.class.getSimpleName();

    /**
     * Listener callbacks and the delayed read steps are all posted here, so app listeners run on
     * the main thread and device calls are spaced 100 ms apart; disconnect clears its queue.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final ApiClient apiClient;

    /**
     * Set by connect and cleared by disconnect; the queued read steps and applyConfig call it
     * directly, so they need an open connection.
     */
    KontaktGatewayConnection connection;
    RemoteBluetoothDevice device;
    ConnectionListener connectionListener;

    /**
     * Networks read so far, in index order, still including duplicate names until deliverNetworks
     * filters them.
     */
    private List<Network> networks = new ArrayList<>();
    /**
     * Number of networks to read in the current pass, capped at 20.
     */
    private int networksCount = 0;
    /**
     * Index of the next network to select; it also equals the number of networks read so far.
     */
    int networkIndex = 0;
    NetworksListener networksListener;

    public GatewayConnection(Context context, ApiClient apiClient) {
        this.context = context;
        this.apiClient = apiClient;
    }

    public interface NetworksListener {
        void onReadError(String errMsg);

        void onNetworksRead(List<Network> networks);
    }

    public interface ConnectionListener {

        void onConnectionError(int cause);

        void onConnected();

        void onDisconnected();
    }

    /**
     * Forwards device connection events to connectionListener by posting them to the main thread;
     * the opened event is ignored, and nothing is posted when no listener is set, as after
     * disconnect.
     */
    final KontaktDeviceConnection.ConnectionListener deviceConnectionListener = new KontaktDeviceConnection.ConnectionListener() {
        @Override
        public void onConnectionOpened() {

        }

        @Override
        public void onConnected() {
            if (connectionListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectionListener.onConnected();
                    }
                });
            }
        }

        @Override
        public void onErrorOccured(final int errorCode) {
            if (connectionListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectionListener.onConnectionError(errorCode);
                    }
                });
            }
        }

        @Override
        public void onDisconnected() {
            if (connectionListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectionListener.onDisconnected();
                    }
                });
            }
        }
    };

    /**
     * The factory result is cast to a gateway connection, so the device must be one the factory
     * opens as a gateway; connection events are then reported through deviceConnectionListener.
     */
    public void connect(RemoteBluetoothDevice device, ConnectionListener connectionListener){
        connection = (KontaktGatewayConnection) KontaktDeviceConnectionFactory.create(context, device, deviceConnectionListener);
        this.connectionListener = SDKPreconditions.checkNotNull(connectionListener);
        connection.connect();
        this.device = device;
    }

    /**
     * Queued callbacks are cleared first, so delayed read steps that call connection, and posted
     * events, cannot run after it is set to null. With no open connection, only the handler queue
     * and listener are cleared.
     */
    public void disconnect(){
        handler.removeCallbacksAndMessages(null);
        connectionListener = null;
        if(connection != null){
            connection.close();
            connection = null;
        }
    }

    /**
     * Clears the previous pass so a new read starts at index 0 with an empty list.
     */
    private void reset() {
        networks.clear();
        networksCount = 0;
        networkIndex = 0;
    }

    /**
     * The listener must be non-null. Previous results are cleared and the count is requested after
     * 100 ms; the outcome arrives as onNetworksRead or onReadError on the main thread.
     */
    public void readNetworks(NetworksListener networksListener) {
        this.networksListener = SDKPreconditions.checkNotNull(networksListener);
        reset();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connection.readNetworksCount(networksCountReadListener);
                Log.d(TAG, "Reading networks SSID...");
            }
        }, 100);
    }

    /**
     * Results are posted to the main thread before they touch the shared fields; failures go to
     * onOperationFailure, which does its own posting.
     */
    final ReadListener<Integer> networksCountReadListener = new ReadListener<Integer>() {

        @Override
        public void onReadSuccess(final Integer count) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNetworksCountRead(count);
                }
            });
        }

        @Override
        public void onReadFailure(ErrorCause cause) {
            onOperationFailure(cause);

        }
    };

    /**
     * A device reporting 25 networks gets only indexes 0 to 19 read. A count of zero or less
     * delivers an empty list at once, with no further device calls.
     */
    void onNetworksCountRead(int count) {
        Log.d(TAG, "NetworksCountListener | onNetworksCountRead: " + count);
        networksCount = Math.min(count, 20);

        if (networksCount <= 0) {
            networksListener.onNetworksRead(Collections.<Network>emptyList());
        } else {
            selectNetwork();
        }
    }

    /**
     * Selecting writes networkIndex to the device; success of that write triggers the read of the
     * selected network.
     */
    private void selectNetwork() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connection.selectNetworkToRead(networkIndex, writeListener);
            }
        }, 100);
        Log.d(TAG, "NetworksCountListener | selectNetwork: " + networkIndex);
    }

    final WriteListener writeListener = new WriteListener() {

        @Override
        public void onWriteSuccess(final WriteResponse response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNetworkSelected(response);
                }
            });
        }

        @Override
        public void onWriteFailure(ErrorCause cause) {
            onOperationFailure(cause);
        }
    };

    /**
     * The response is only logged; any successful write goes on to the read.
     */
    void onNetworkSelected(WriteListener.WriteResponse response) {
        Log.d(TAG, "NetworksCountListener | onNetworkSelected: " + response.toString());

        readNetwork();
    }

    private void readNetwork() {
        Log.d(TAG, "NetworksCountListener | readNetwork: " + networkIndex);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connection.readSelectedNetwork(networkReadListener);
            }
        }, 100);
    }

    final ReadListener<Network> networkReadListener = new ReadListener<Network>() {

        @Override
        public void onReadSuccess(final Network network) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNetworkRead(network);
                }
            });
        }

        @Override
        public void onReadFailure(ErrorCause cause) {
            onOperationFailure(cause);

        }
    };

    /**
     * Appends the network and advances the index. With a count of 3, indexes 0, 1 and 2 are each
     * selected and read; after the third read networkIndex is 3, so the list is delivered.
     */
    void onNetworkRead(Network network) {
        Log.d(TAG, "NetworksCountListener | onNetworkRead: " + network.toString());

        networks.add(network);
        networkIndex++;
        if (networkIndex >= networksCount) {
            deliverNetworks();
        } else {
            selectNetwork();
        }
    }

    /**
     * Filters into a new list, so networks itself keeps every entry read.
     */
    private void deliverNetworks() {
        List<Network> filtered = new ArrayList<>();
        addUniqueNetworks(networks, filtered);
        networksListener.onNetworksRead(filtered);
    }

    /**
     * Adds networks from source to unique, skipping those whose SSID is already there.
     */
    private void addUniqueNetworks(List<Network> source, List<Network> unique) {
        for (Network ssid : source) {
            boolean added = false;
            for (Network addedSsid : unique) {
                // Names are compared exactly and the first occurrence wins: names A, B, A yield A,
                // B. Each network is checked against every kept one, at most 20 here.
                if (addedSsid.getName().equals(ssid.getName())) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                unique.add(ssid);
            }
        }
    }

    /**
     * Fetches the device's credentials from the cloud by its unique id, turns the first entry's
     * password into an AuthToken and writes the config over the open connection. connect must have
     * run, since device and connection are used. An empty credential list and a cloud error both
     * reach the listener as AUTHORIZATION_FAILED. These listener calls are not posted to the main
     * handler.
     */
    public void applyConfig(final Config config, final WriteListener listener){
        apiClient.getCloud()
                .devices()
                .credentials(device.getUniqueId())
                .execute(new CloudCallback<CredentialsList>() {
                    @Override
                    public void onSuccess(CredentialsList data, CloudHeaders headers) {
                        handleCredentials(data, headers);
                    }

                    public void handleCredentials(CredentialsList data, CloudHeaders headers) {
                        if (data.getContent().isEmpty()) {
                            listener.onWriteFailure(ErrorCause.AUTHORIZATION_FAILED);
                            return;
                        }
                        // When several credentials are returned, only the first is used.
                        Credentials credentials = data.getContent().get(0);
                        String password = credentials.getPassword();
                        connection.applySecureConfig(config, AuthToken.obtain(password), listener);
                    }

                    @Override
                    public void onError(CloudError e) {
                        listener.onWriteFailure(ErrorCause.AUTHORIZATION_FAILED);
                    }
                });

    }

    /**
     * Reports the error by its enum name to networksListener on the main thread; the read chain
     * stops there because no further step is queued.
     */
    void onOperationFailure(final ErrorCause cause) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                networksListener.onReadError(cause.name());
                Log.d(TAG, "NetworksCountListener | onReadFailure: " + cause.name());
            }
        });
    }
}
