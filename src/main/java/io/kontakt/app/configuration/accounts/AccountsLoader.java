/*
 * Fetches the account list asynchronously from a fixed JSON address through a Retrofit service.
 * The callback always receives an array: the fetched one when the response has a body, otherwise
 * AppConfiguration.defaultAccounts.
 */
package io.kontakt.app.configuration.accounts;

import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.configuration.model.AccountData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class AccountsLoader {

    private final AccountsService service;

    public AccountsLoader(Retrofit restAdapter) {
        // Retrofit builds the service implementation, and the URL given on each call replaces the
        // adapter's base URL.
        this.service = restAdapter.create(AccountsService.class);
    }

    public void loadAccounts(final LoadAccountsCallback callback) {
        final Call<AccountData[]> call = service.getAccounts("https://mobile-config.storage.example/accounts.json");
        call.enqueue(new Callback<AccountData[]>() {
            @Override
            public void onResponse(Call<AccountData[]> call, Response<AccountData[]> response) {
                // A successful response with an empty array is passed on unchanged rather than
                // replaced by the defaults.
                AccountData[] accounts = response.body();
                // Error responses carry no body; fall back to the built-in accounts
                callback.onAccountsLoaded(accounts != null ? accounts : AppConfiguration.defaultAccounts);
            }

            @Override
            public void onFailure(Call<AccountData[]> call, Throwable t) {
                // Network and conversion failures fall back too, so each enqueued call ends in
                // exactly one onAccountsLoaded.
                callback.onAccountsLoaded(AppConfiguration.defaultAccounts);
            }
        });

    }

}
