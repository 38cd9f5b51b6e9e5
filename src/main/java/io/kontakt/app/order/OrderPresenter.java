package io.kontakt.app.order;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.order.data.OrderApi;

import javax.inject.Inject;

public class OrderPresenter {

    private final AppController appController;
    private final AppConfiguration appConfiguration;
    private final OrderApi orderApi;

    @Inject
    public OrderPresenter(AppController appController, AppConfiguration appConfiguration, OrderApi orderApi) {
        this.appController = appController;
        this.appConfiguration = appConfiguration;
        this.orderApi = orderApi;
    }
}
