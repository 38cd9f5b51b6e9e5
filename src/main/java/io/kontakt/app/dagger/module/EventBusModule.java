/*
 * Returns the same Otto Bus on every call. ThreadEnforcer.ANY lets any thread post to it or
 * register with it.
 */
package io.kontakt.app.dagger.module;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Singleton;

public class EventBusModule {

    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    @Singleton
    public Bus getBus() {
        return bus;
    }
}
