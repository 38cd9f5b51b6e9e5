/*
 * Receives the account array from AccountsLoader, either fetched or built-in.
 */
package io.kontakt.app.configuration.accounts;

import io.kontakt.app.configuration.model.AccountData;

public interface LoadAccountsCallback {
    void onAccountsLoaded(AccountData[] accounts);
}
