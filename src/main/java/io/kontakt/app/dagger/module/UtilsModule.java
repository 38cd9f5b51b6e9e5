/*
 * Creates three utility objects, each new on every call: Crypto and PermissionChecker with no
 * arguments, and LocationServicesHelper around the given Context.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import io.kontakt.app.common.LocationServicesHelper;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.Crypto;

public class UtilsModule {

    public Crypto createCrypto() {
        return new Crypto();
    }

    public PermissionChecker createPermissionChecker() {
        return new PermissionChecker();
    }

    public LocationServicesHelper createLocationServicesHelper(Context context) {
        return new LocationServicesHelper(context);
    }

}
