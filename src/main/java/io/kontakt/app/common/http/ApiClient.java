package io.kontakt.app.common.http;

import com.kontakt.sdk.android.cloud.KontaktCloud;

/**
 * Client for communication with the cloud.
 *
 */
public interface ApiClient {

    /**
     * Instantiates the cloud client for the given API key.
     */
    void initialize(String apiKey);

    /**
     * Returns null until initialize has succeeded.
     */
    KontaktCloud getCloud();
}
