/*
 * Keeps each setting under its own key in a PreferenceEditor store named "app_configuration".
 * Reads supply fallbacks: the production URL when no environment is stored, and version 10 when no
 * API version is stored. The environment is saved as its API URL string, so getEnvironment returns
 * the URL that setEnvironment stored through getApiUrl, not an Environment constant.
 */
package io.kontakt.app.configuration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.common.controller.PreferenceEditor;
import io.kontakt.app.configuration.model.Environment;

public class AppConfigurationImpl implements AppConfiguration {

    private static final String EMAIL           = "email";
    private static final String PASSWORD        = "password";
    private static final String ENVIRONMENT     = "environment";
    private static final String API_VERSION     = "api_version";

    private static final int DEFAULT_API_VERSION = 10;

    private final PreferenceEditor preferences;

    public AppConfigurationImpl(Context context) {
        // Hands the helper the long-lived application context instead of whatever context the
        // caller passed, such as an activity.
        preferences = PreferenceEditor.create("app_configuration", context.getApplicationContext());
    }


    @Override
    public void saveCredentials(final String email, final String password) {
        // The two values are written as separate puts with no checks, so null or empty strings are
        // stored as given.
        preferences.putString(EMAIL, email);
        preferences.putString(PASSWORD, password);
    }

    @Override
    public Pair<String, String> getCredentials() {
        String email = preferences.getString(EMAIL);
        String password = preferences.getString(PASSWORD);
        return new Pair<>(email, password);
    }

    @Override
    public void setEnvironment(final Environment environment) {
        SDKPreconditions.checkNotNull(environment);
        preferences.putString(ENVIRONMENT, environment.getApiUrl());
    }

    @Override
    public String getEnvironment() {
        String environment = preferences.getString(ENVIRONMENT);

        // Treats a key that was never set and an empty stored string the same way: both yield the
        // production URL.
        if (TextUtils.isEmpty(environment)) {
            environment = Environment.PRODUCTION.getApiUrl();
        }

        return environment;
    }

    @Override
    public void setApiVersion(int version) {
        // The condition rejects zero as well as negative values, so only versions of 1 or more are
        // ever stored.
        SDKPreconditions.checkState(version > 0, "API version cannot be negative");
        preferences.putInt(API_VERSION, version);
    }

    @Override
    public int getApiVersion() {
        // Returns 10 until the key has been written once.
        return preferences.getInt(API_VERSION, DEFAULT_API_VERSION);
    }
}
