/*
 * Declares one Retrofit POST to /device/update that sends a request body with Api-Key and Accept
 * headers and ignores the response body.
 */
package io.kontakt.app.devices.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DeviceApi {
    @POST("/device/update") Call<Void> updateDevice(@Header("Api-Key") String apiKey,
            @Header("Accept") String accept,
            @Body RequestBody jsonList);
}
