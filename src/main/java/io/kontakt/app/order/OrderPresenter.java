package io.kontakt.app.order;

import android.text.TextUtils;

import io.kontakt.app.R;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.delegates.HandlerDelegate;
import io.kontakt.app.common.mvp.BasePresenter;
import io.kontakt.app.configuration.AppConfiguration;
import io.kontakt.app.order.data.OrderApi;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds the devices of an order to the signed-in company; a sync then brings them into the local
 * list. The answer is handed to the view on the main thread, and dropped once the view is detached.
 */
public class OrderPresenter extends BasePresenter<OrderView> {

    private final AppController appController;
    private final AppConfiguration appConfiguration;
    private final OrderApi orderApi;
    private final HandlerDelegate handler = new HandlerDelegate();

    @Inject
    public OrderPresenter(AppController appController, AppConfiguration appConfiguration, OrderApi orderApi) {
        this.appController = appController;
        this.appConfiguration = appConfiguration;
        this.orderApi = orderApi;
    }

    public void addOrder(String orderId) {
        String id = orderId.trim();
        if (TextUtils.isEmpty(id)) {
            view.showError(R.string.order_id_missing);
            return;
        }
        view.setProgressVisible(true);
        String acceptHeader = "application/vnd.com.kontakt+json;version=" + appConfiguration.getApiVersion();
        orderApi.assignOrder(appController.getAdminKey(), acceptHeader, id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                postResult(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                postResult(0);
            }
        });
    }

    private void postResult(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    showResult(code);
                }
            }
        });
    }

    private void showResult(int code) {
        view.setProgressVisible(false);
        if (code == 200) {
            appController.requestSyncWithMode(1);
            view.onOrderAdded();
        } else if (code == 404) {
            view.showError(R.string.order_not_found);
        } else if (code == 409) {
            view.showError(R.string.order_already_added);
        } else {
            view.showError(R.string.order_failed);
        }
    }
}
