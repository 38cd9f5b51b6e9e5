/*
 * Wraps LoginApiClient so that callers see only the typed account exceptions. Each method
 * delegates to the injected client and turns a transport IOException into the matching exception,
 * carrying a localized message from resources. Checked exceptions raised by the client itself, and
 * any unchecked ones, pass through untouched. The two sign-in methods check their arguments before
 * the client is called.
 */
package io.kontakt.app.account.authenticator;

import android.content.Context;
import android.content.res.Resources;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.R;
import io.kontakt.app.account.exception.AuthenticationException;
import io.kontakt.app.account.exception.PasswordRemindException;
import io.kontakt.app.account.exception.RegistrationException;
import io.kontakt.app.account.http.LoginApiClient;
import io.kontakt.app.account.model.KontaktAccount;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.common.controller.AbstractController;
import io.kontakt.app.dagger.KontaktInjector;

import java.io.IOException;

import javax.inject.Inject;

public class AuthenticatorImpl extends AbstractController implements Authenticator {

	@Inject
	LoginApiClient loginApiClient;

	@Inject
	Resources resources;

	public AuthenticatorImpl(Context context) {
		super("auth_settings", context);
		// Fills loginApiClient and resources, which stay null until this line runs after the
		// superclass constructor.
		KontaktInjector.getComponent().inject(this);
	}

	@Override
	public UserCredentials register(KontaktAccount options) throws RegistrationException {
		try {
			return loginApiClient.register(options);
		} catch (IOException e) {
			String errorMessage = resources.getString(R.string.registration_error_message);
			// A transport failure has no HTTP status, so -1 marks it, and toString then shows
			// "(Response code: -1)".
			throw new RegistrationException(-1, errorMessage);
		}
	}

	@Override
	public int remindPassword(String email) throws PasswordRemindException {
		try {
			return loginApiClient.remindPassword(email);
		} catch (IOException e) {
			String errorMessage = resources.getString(R.string.remind_error_message);
			throw new PasswordRemindException(errorMessage);
		}
	}

	@Override
	public UserCredentials authenticate(
			String username,
			String password) throws AuthenticationException {
		// The argument checks come first, ahead of the network call.
		SDKPreconditions.checkNotNullOrEmpty(username, "Username is null or empty");
		SDKPreconditions.checkNotNullOrEmpty(password, "Password is null or empty");
		try {
			return loginApiClient.authenticate(username, password);
		} catch (IOException e) {
			String friendlyMessage = resources.getString(R.string.authentication_error_message);
			throw new AuthenticationException(friendlyMessage);
		}

	}

	@Override
	public UserCredentials authenticateWithProvider(
			Provider provider,
			String accessToken) throws AuthenticationException {
		SDKPreconditions.checkNotNull(provider, "Provider is null");
		SDKPreconditions.checkNotNullOrEmpty(accessToken, "Access token is null or empty");
		try {
			return loginApiClient.authenticateWithProvider(provider, accessToken);
		} catch (IOException e) {
			// This uses the same localized message as the password path, so callers cannot tell
			// the two sign-in routes apart by message.
			String friendlyMessage = resources.getString(R.string.authentication_error_message);
			throw new AuthenticationException(friendlyMessage);
		}
	}
}
