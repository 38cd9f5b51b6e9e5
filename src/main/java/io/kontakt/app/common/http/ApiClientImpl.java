/*
 * Creates and holds the KontaktCloud client. The constructor fills app and configuration through
 * the injector. initialize then builds a KontaktCloudImpl from the application context, the API
 * key, the configured environment and the API version, and getCloud returns it.
 */
package io.kontakt.app.common.http;

import android.content.Context;
import android.util.Log;

import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.cloud.KontaktCloudImpl;

import io.kontakt.app.App;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.dagger.KontaktInjector;

import java.lang.reflect.Constructor;

import javax.inject.Inject;

public class ApiClientImpl implements ApiClient {

	private static final String TAG = ApiClientImpl.class.getSimpleName();

	@Inject
	App app;
	@Inject
	AppConfiguration configuration;

	private KontaktCloud cloud;

	public ApiClientImpl() {
		KontaktInjector.getComponent().inject(this);
	}

	@Override
	public synchronized void initialize(String apiKey) {
		try {
			Constructor<KontaktCloudImpl> declaredConstructor = KontaktCloudImpl.class.getDeclaredConstructor(Context.class, String.class, String.class, int.class);
			// Allows the reflective call whatever the constructor's access modifier is.
			declaredConstructor.setAccessible(true);
			this.cloud = declaredConstructor.newInstance(app.getApplicationContext(), apiKey, configuration.getEnvironment(), configuration.getApiVersion());
		}
		catch (Exception e) {
			// Any failure leaves cloud at its earlier value, which is null before the first
			// success.
			Log.e(TAG, "Could not initialize ApiClient");
		}
	}

	@Override
	public KontaktCloud getCloud() {
		return cloud;
	}
}
