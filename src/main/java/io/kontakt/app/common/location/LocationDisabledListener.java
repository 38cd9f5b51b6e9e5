/*
 * Callback that is invoked when device location is found to be switched off.
 */
package io.kontakt.app.common.location;

public interface LocationDisabledListener {

	void onLocationDisabled();
}
