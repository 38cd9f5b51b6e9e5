/*
 * HTTP-level contract for the account operations. Besides the typed account exceptions, each
 * method may throw IOException on transport failure, which callers such as AuthenticatorImpl
 * translate.
 */
package io.kontakt.app.account.http;

import io.kontakt.app.account.exception.AuthenticationException;
import io.kontakt.app.account.exception.PasswordRemindException;
import io.kontakt.app.account.exception.RegistrationException;
import io.kontakt.app.account.model.KontaktAccount;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.account.model.UserCredentials;

import java.io.IOException;

public interface LoginApiClient {

	UserCredentials register(KontaktAccount options) throws IOException, RegistrationException;

	/**
	 * Returns the HTTP status of the reminder request.
	 */
	int remindPassword(String email) throws IOException, PasswordRemindException;

	UserCredentials authenticate(String username, String password) throws IOException, AuthenticationException;

	UserCredentials authenticateWithProvider(Provider provider, String accessToken) throws IOException, AuthenticationException;
}
