/*
 * Talks to the account REST API through OkHttp. Each public method builds a POST against the base
 * URL from AppConfiguration, adds the Accept header that pins API version 10, executes it
 * synchronously and expects one status code. Any other status becomes a typed exception with a
 * localized message from resources, and on success the JSON body is parsed into UserCredentials.
 * Each path that executes a call closes the response body in a finally block. Registration picks
 * an email or a social form by provider, and both forms post to the same create endpoint.
 */
package io.kontakt.app.account.http;

import android.content.res.Resources;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.R;
import io.kontakt.app.account.exception.AuthenticationException;
import io.kontakt.app.account.exception.PasswordRemindException;
import io.kontakt.app.account.exception.RegistrationException;
import io.kontakt.app.account.model.KontaktAccount;
import io.kontakt.app.account.model.Provider;
import io.kontakt.app.account.model.UserCredentials;
import io.kontakt.app.account.model.UserCredentialsImpl;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.dagger.KontaktInjector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class LoginApiClientImpl implements LoginApiClient {

	private static final int API_VERSION = 10;

	/**
	 * Formatted with Locale.ENGLISH so the version digits stay ASCII whatever the device locale;
	 * with API_VERSION 10 the header reads "application/vnd.com.kontakt+json; version=10".
	 */
	private static final String acceptHeader = String.format(Locale.ENGLISH,
			"application/vnd.com.kontakt+json; version=%d", API_VERSION);

	@Inject
	OkHttpClient okHttpClient;

	@Inject
	Resources resources;

	@Inject
	AppConfiguration appConfiguration;

	public LoginApiClientImpl() {
		// Fills okHttpClient, resources and appConfiguration, which are null before this line.
		KontaktInjector.getComponent().inject(this);
	}

	/**
	 * The configured environment string is the URL prefix, and each path below is appended after a
	 * single "/", as in <base>/manager/authenticate.
	 */
	private String getBaseUrl() {
		return appConfiguration.getEnvironment();
	}

	@Override
	public UserCredentials register(KontaktAccount options) throws IOException, RegistrationException {
		UserCredentials userCredentials;
		// EMAIL takes the password form, while FACEBOOK and GOOGLE_PLUS take the token form. Any
		// other provider raises IllegalArgumentException, and a null provider fails the enum
		// switch with NullPointerException.
		switch (options.getProvider()) {
			case EMAIL:
				userCredentials = registerEmail(options);
				break;
			case FACEBOOK:
			case GOOGLE_PLUS:
				userCredentials = registerSocial(options);
				break;
			default:
				throw new IllegalArgumentException("Not supported account type");
		}
		return userCredentials;
	}

	@Override
	public int remindPassword(String email) throws IOException, PasswordRemindException {
		boolean success;
		// The address is part of the URL path, not the body, which is an empty form post.
		Request request = new Request.Builder()
				.url(String.format("%s/manager/remind/%s", getBaseUrl(), email))
				.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), ""))
				.addHeader("Accept", acceptHeader)
				.build();
		// execute() blocks until the server answers, so this must run off the Android main thread.
		Response response = okHttpClient.newCall(request).execute();
		try {
			success = response.code() == HttpURLConnection.HTTP_OK;
			// The exception is built on every call, before checkState is given the 200 check.
			PasswordRemindException exception = new PasswordRemindException(resources.getString(R.string.remind_error_message));
			SDKPreconditions.checkState(success, exception);
			return response.code();
		} finally {
			// Releases the connection whether the status check passes or throws.
			closeResponse(response);
		}

	}

	@Override
	public UserCredentials authenticate(String username, String password) throws IOException, AuthenticationException {
		boolean success;
		RequestBody body = new FormBody.Builder()
				.add("email", username)
				.add("password", password)
				.build();
		Request request = new Request.Builder()
				.header("Accept", acceptHeader)
				.url(String.format("%s/manager/authenticate", getBaseUrl()))
				.post(body)
				.build();

		Response response = okHttpClient.newCall(request).execute();
		// The code is read once and used both for the check and for choosing the error message.
		int responseCode = response.code();
		try {
			success = responseCode == HttpURLConnection.HTTP_OK;
			// The mapped exception is built before the check for every code; for example, 401
			// selects the unauthorized message and 404 the generic one with its code.
			SDKPreconditions.checkArgument(success, getAuthenticationError(responseCode));
			return UserCredentialsImpl.from(response.body().string());
		} catch (JSONException e) {
			// A malformed body becomes unchecked, so it escapes AuthenticatorImpl, which catches
			// only IOException.
			throw new IllegalStateException(e);
		} finally {
			closeResponse(response);
		}
	}

	@Override
	public UserCredentials authenticateWithProvider(Provider type, String accessToken) throws IOException, AuthenticationException {
		boolean success;
		RequestBody body = new FormBody.Builder()
				.add("provider", type.getProviderName())
				.add("token", accessToken)
				.build();
		Request request = new Request.Builder()
				.header("Accept", acceptHeader)
				.url(String.format("%s/manager/authenticate", getBaseUrl()))
				.post(body)
				.build();

		Response response = okHttpClient.newCall(request).execute();

		success = response.code() == HttpURLConnection.HTTP_OK;
		try {
			// Any non-200 status gets one service error message; the code is not mapped here.
			SDKPreconditions.checkArgument(success, new AuthenticationException(resources.getString(R.string.authentication_error_message_service)));
			return UserCredentialsImpl.from(response.body().string());
		} catch (JSONException ignored) {
			return null;
		} finally {
			closeResponse(response);
		}
	}

	private UserCredentials registerEmail(KontaktAccount options) throws IOException, RegistrationException {
		FormBody.Builder bodyBuilder = new FormBody.Builder()
				.add("firstName", options.getFirstName())
				.add("lastName", options.getLastName())
				.add("password", options.getPassword())
				.add("email", options.getEmail())
				.add("technicalUpdates", String.valueOf(options.isTechnicalUpdatesClauseAccepted()))
				.add("marketingPurposes", String.valueOf(options.isMarketingClauseAccepted()));
		// orderId and companyName are optional and are left out of the form when null; the other
		// fields are always sent.
		if (options.getOrderId() !=null){
			bodyBuilder.add("orderId", options.getOrderId());
		}
		if (options.getCompanyName() !=null){
			bodyBuilder.add("companyName", options.getCompanyName());
		}
		RequestBody body = bodyBuilder.build();
		Request request = buildCreateRequest(body);
		Response response = okHttpClient.newCall(request).execute();
		return parseRegistrationResponse(response);
	}

	private UserCredentials registerSocial(KontaktAccount options) throws IOException, RegistrationException {
		FormBody.Builder bodyBuilder = new FormBody.Builder()
				.add("firstName", options.getFirstName())
				.add("lastName", options.getLastName())
				.add("provider", options.getProvider().getProviderName())
				.add("token", options.getAccessToken())
				.add("technicalUpdates", String.valueOf(options.isTechnicalUpdatesClauseAccepted()))
				.add("marketingPurposes", String.valueOf(options.isMarketingClauseAccepted()));
		if (options.getOrderId() != null) {
			bodyBuilder.add("orderId", options.getOrderId());
		}
		if (options.getCompanyName() != null) {
			bodyBuilder.add("companyName", options.getCompanyName());
		}
		RequestBody body = bodyBuilder.build();
		Request request = buildCreateRequest(body);
		Response response = okHttpClient.newCall(request).execute();
		return parseRegistrationResponse(response);
	}

	/**
	 * Both registration forms post to <base>/account/create with the same Accept header.
	 */
	private Request buildCreateRequest(RequestBody body) {
		return new Request.Builder()
				.url(String.format("%s/account/create", getBaseUrl()))
				.post(body)
				.addHeader("Accept", acceptHeader)
				.build();
	}

	private UserCredentials parseRegistrationResponse(Response response) throws RegistrationException, IOException {
		int code = response.code();
		boolean success;
		try {
			// Registration succeeds only on 201 Created, not on 200.
			success = code == HttpURLConnection.HTTP_CREATED;
			// The message and the exception are prepared before the check, so the status code
			// travels inside RegistrationException to callers.
			String message = getRegistrationErrorMessage(code);
			SDKPreconditions.checkArgument(success, new RegistrationException(code, message));
			return UserCredentialsImpl.from(response.body().string());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			closeResponse(response);
		}
	}

	private String getRegistrationErrorMessage(int code) {
		String message;
		// Codes 404, 409 and 422 have their own messages; any other code, for example 500, goes
		// into the general template as its format argument.
		switch (code) {
			case HttpURLConnection.HTTP_NOT_FOUND:
				message = resources.getString(R.string.refistration_error_email_not_found);
				break;
			case 409:
				message = resources.getString(R.string.registration_error_conflict);
				break;
			case 422:
				message = resources.getString(R.string.registration_error_email_unprocessable_entity);
				break;
			default:
				message = resources.getString(R.string.registration_error_email, code);
				break;
		}
		return message;
	}

	private AuthenticationException getAuthenticationError(int code) {
		// Starts with the generic text plus the code, for example "<unknown_error text> Code:
		// 418", and the switch replaces it for 401, 403, 500 and 502.
		String message = String.format("%s Code: %d", resources.getString(R.string.unknown_error), code);
		switch (code) {
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				message = resources.getString(R.string.authentication_error_unauthorized);
				break;
			case HttpURLConnection.HTTP_FORBIDDEN:
				message = resources.getString(R.string.authentication_error_forbidden);
				break;
			case HttpURLConnection.HTTP_BAD_GATEWAY:
				message = resources.getString(R.string.authentication_error_bad_gateway);
				break;
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				message = resources.getString(R.string.authentication_error_internal_error);
				break;
			default:
				break;
		}
		return new AuthenticationException(message);
	}

	private void closeResponse(Response response) {
		// Closing the body releases the connection back to OkHttp, and each request path calls
		// this from finally.
		response.body().close();
	}
}
