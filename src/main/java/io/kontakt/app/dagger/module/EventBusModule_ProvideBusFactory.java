/*
 * Supplies the Bus by calling EventBusModule.getBus on each get. That method returns a field, so
 * every call yields the same instance for a given module.
 */
package io.kontakt.app.dagger.module;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusModule_ProvideBusFactory implements Factory<Bus> {
  private final EventBusModule module;

  public EventBusModule_ProvideBusFactory(EventBusModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Bus get() {
    // The null check can only fail if getBus returns null.
    return Preconditions.checkNotNull(
        module.getBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(EventBusModule module) {
    return new EventBusModule_ProvideBusFactory(module);
  }
}
