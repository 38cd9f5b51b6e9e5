/*
 * Defines the account operations the app needs: registering, sending a password reminder, and
 * signing in with either a password or a third-party provider token. Each operation yields
 * UserCredentials or a typed checked exception.
 */
package io.kontakt.app.account.authenticator;

import io.kontakt.app.account.exception.AuthenticationException;
import io.kontakt.app.account.exception.PasswordRemindException;
import io.kontakt.app.account.exception.RegistrationException;
import io.kontakt.app.account.model.KontaktAccount;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.account.model.UserCredentials;

public interface Authenticator {

	UserCredentials register(KontaktAccount options) throws RegistrationException;

	/**
	 * Returns an int status rather than credentials.
	 */
	int remindPassword(String email) throws PasswordRemindException;

	UserCredentials authenticate(String username, String password) throws AuthenticationException;

	UserCredentials authenticateWithProvider(Provider provider, String accessToken) throws AuthenticationException;

}
