/*
 * Broadcast receiver that checks the GPS and network location providers on each broadcast. It
 * tells the listener when both are off, but only on Android 6.0 (API 23) or later.
 */
package io.kontakt.app.common.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

public class LocationProviderChangedReceiver extends BroadcastReceiver {

	private final LocationDisabledListener listener;

	public LocationProviderChangedReceiver(LocationDisabledListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSProviderEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkProviderEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either provider alone counts as enabled, so the listener fires only when both are off.
		// Each further broadcast while both are off calls it again.
		boolean locationEnabled = isGPSProviderEnabled || isNetworkProviderEnabled;
		if (!locationEnabled && isAtLeastMarshmallow()) {
			listener.onLocationDisabled();
		}
	}

	private static boolean isAtLeastMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
