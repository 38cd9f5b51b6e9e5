/*
 * Defines the stored app settings (login credentials, backend environment and API version) along
 * with two shared constants: the selectable API versions and the built-in accounts used whenever
 * the remote account list cannot be fetched.
 */
package io.kontakt.app.configuration;

import android.util.Pair;

import io.kontakt.app.configuration.model.AccountData;
import io.kontakt.app.configuration.model.Environment;

public interface AppConfiguration {

    /**
     * Interface fields are implicitly public static final, but the array contents can still be
     * changed by any caller.
     */
    int[] apiVersions = new int[]{7, 8, 9, 10};

    // Server codes: 0 = production, 1 = accept, 2 = test (see AccountData)
    AccountData[] defaultAccounts = {
            new AccountData("user1@accounts.example", "<PASSWORD_1>", 2, 10),
            new AccountData("user2@accounts.example", "<PASSWORD_2>", 2, 10),
            new AccountData("user3+t@accounts.example", "<PASSWORD_3>", 2, 10),
            new AccountData("user3+accept@accounts.example", "<PASSWORD_3>", 1, 10)
    };

    void saveCredentials(String email, String password);

    Pair<String, String> getCredentials();

    void setEnvironment(Environment environment);

    /**
     * Returns the stored API URL string rather than an Environment; use Environment.fromApiUrl to
     * turn it back into a constant.
     */
    String getEnvironment();

    void setApiVersion(int version);

    int getApiVersion();
}
