/*
 * Builds a new ProximityManagerFactory on each call to createProximityManagerFactory; the method
 * carries the Singleton annotation.
 */
package io.kontakt.app.dagger.module;

import io.kontakt.app.common.ble.ProximityManagerFactory;

import javax.inject.Singleton;

public class BleModule {

    @Singleton
    public ProximityManagerFactory createProximityManagerFactory() {
        return new ProximityManagerFactory();
    }
}
