/*
 * Retrofit GET endpoint whose full address the caller supplies through @Url.
 */
package io.kontakt.app.configuration.accounts;

import io.kontakt.app.configuration.model.AccountData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AccountsService {
    @GET
    Call<AccountData[]> getAccounts(@Url String url);
}
