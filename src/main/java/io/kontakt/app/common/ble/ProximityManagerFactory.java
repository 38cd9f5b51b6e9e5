/*
 * Hands out two lazily built scan objects from the app's component: one proximity manager delegate
 * shared by every caller of create, and one nearby wrapper built on a second delegate of its own.
 * All methods lock the factory, so concurrent first calls still build one of each.
 */
package io.kontakt.app.common.ble;

import io.kontakt.app.common.ble.scan.NearbyProximityWrapper;
import io.kontakt.app.common.ble.scan.ProximityManagerDelegate;
import io.kontakt.app.dagger.KontaktAppGraph;
import io.kontakt.app.dagger.KontaktInjector;

/**
 * Owns the shared proximity manager delegate of the scanning screens and the nearby devices
 * wrapper, each made on first use; clearing stops and drops them.
 */
public class ProximityManagerFactory {

    private ProximityManagerDelegate delegate;
    private NearbyProximityWrapper nearbyProximityWrapper;

    public synchronized ProximityManagerDelegate create() {
        if (delegate == null) {
            delegate = newDelegate();
        }
        return delegate;
    }

    public synchronized NearbyProximityWrapper nearbyProximityWrapper() {
        if (nearbyProximityWrapper == null) {
            // Uses newDelegate, not the shared delegate, so clearDelegate leaves the nearby scan
            // running.
            nearbyProximityWrapper = new NearbyProximityWrapper(newDelegate(),
                    KontaktInjector.getComponent().getApplicationSettings());
        }
        return nearbyProximityWrapper;
    }

    public synchronized void clearCache() {
        if (nearbyProximityWrapper != null) {
            nearbyProximityWrapper.clearBuffers();
            nearbyProximityWrapper.disconnect();
            // After this, the next nearbyProximityWrapper call builds a fresh wrapper and a fresh
            // delegate.
            nearbyProximityWrapper = null;
        }
    }

    public synchronized void clearDelegate() {
        if (delegate != null) {
            delegate.disconnect();
            delegate = null;
        }
    }

    private ProximityManagerDelegate newDelegate() {
        KontaktAppGraph graph = KontaktInjector.getComponent();
        return new ProximityManagerDelegate(graph.getContext(), graph.getApiClient().getCloud());
    }
}
