/*
 * Builds the networking objects: a Gson that routes AccountData through AccountTypeAdapter, an
 * OkHttp client, and a Retrofit that combines both with the configured environment as its base
 * URL. OrderApi is created from that Retrofit, while the two API clients are built with no
 * arguments.
 */
package io.kontakt.app.dagger.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.kontakt.app.account.http.LoginApiClient;
import io.kontakt.app.account.http.LoginApiClientImpl;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.http.ApiClientImpl;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.configuration.accounts.AccountTypeAdapter;
import io.kontakt.app.configuration.model.AccountData;
import io.kontakt.app.order.data.OrderApi;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {
    /**
     * Sets only a 10-second connect timeout, so read and write timeouts keep OkHttp's defaults;
     * each call builds a new client.
     */
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .build();
    }

    @Singleton
    public Gson provideGson() {
        return new GsonBuilder()
                .registerTypeAdapter(AccountData.class, new AccountTypeAdapter())
                .create();
    }

    public Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson, AppConfiguration appConfiguration) {
        return new Retrofit.Builder()
                .baseUrl(appConfiguration.getEnvironment())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    @Singleton
    public ApiClient provideApiClient() {
        return new ApiClientImpl();
    }

    @Singleton
    public LoginApiClient provideLoginApiClient() {
        return new LoginApiClientImpl();
    }

    @Singleton
    public OrderApi provideOrderApi(Retrofit retrofit) {
        return retrofit.create(OrderApi.class);
    }
}
