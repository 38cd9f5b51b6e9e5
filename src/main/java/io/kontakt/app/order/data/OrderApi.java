package io.kontakt.app.order.data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Call<Void>: only the status code is looked at, because the body is never read.
 */
public interface OrderApi {
    /**
     * Gives the company of the API key's manager the devices of the order. The cloud answers 404
     * for an order it does not know and 409 when the order's devices have been added already.
     */
    @FormUrlEncoded
    @POST("/order/assign") Call<Void> assignOrder(@Header("Api-key") String apiKey,
            @Header("Accept") String accept,
            @Field("orderId") String orderId);
}
