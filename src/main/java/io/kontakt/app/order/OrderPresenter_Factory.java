/*
 * Creates OrderPresenter instances for the dependency graph: the constructor keeps one provider
 * per constructor argument, and each get call asks all three providers at that moment and passes
 * their results, in argument order, to a new presenter.
 */
package io.kontakt.app.order;

import dagger.internal.Factory;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.order.data.OrderApi;

import javax.inject.Provider;

/** Builds an OrderPresenter through its @Inject constructor. */
public final class OrderPresenter_Factory implements Factory<OrderPresenter> {
  private final Provider<AppController> appControllerProvider;
  private final Provider<AppConfiguration> appConfigurationProvider;
  private final Provider<OrderApi> orderApiProvider;

  /**
   * The asserts reject null providers only when assertions are enabled; otherwise a null shows up
   * later as a NullPointerException in get.
   */
  public OrderPresenter_Factory(Provider<AppController> appControllerProvider, Provider<AppConfiguration> appConfigurationProvider, Provider<OrderApi> orderApiProvider) {
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert appConfigurationProvider != null;
    this.appConfigurationProvider = appConfigurationProvider;
    assert orderApiProvider != null;
    this.orderApiProvider = orderApiProvider;
  }

  @Override
  public OrderPresenter get() {
    return new OrderPresenter(appControllerProvider.get(), appConfigurationProvider.get(), orderApiProvider.get());
  }

  /**
   * Static entry point equal to the constructor, returned as the Factory interface.
   */
  public static Factory<OrderPresenter> create(Provider<AppController> appControllerProvider, Provider<AppConfiguration> appConfigurationProvider, Provider<OrderApi> orderApiProvider) {
    return new OrderPresenter_Factory(appControllerProvider, appConfigurationProvider, orderApiProvider);
  }
}
