/*
 * Shares the KontaktCloud client and AppController across the API services and gives them a
 * queue-batching helper and an online check that stops their loops.
 */
package io.kontakt.app.sync.manager.api;

import android.content.Context;

import com.kontakt.sdk.android.cloud.KontaktCloud;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.utils.NetworkUtils;
import io.kontakt.app.dagger.KontaktInjector;

import java.util.List;
import java.util.Queue;

public abstract class ApiService {

    protected final KontaktCloud cloud;
    protected final AppController controller;

    protected ApiService(AppController controller, KontaktCloud cloud) {
        this.controller = controller;
        this.cloud = cloud;
    }

    /**
     * Moves up to maxSize items from the queue head into collector, stopping early once poll
     * returns null; 250 queued ids with maxSize 100 need three calls.
     */
    protected <T> void drainQueue(Queue<T> queue, List<T> collector, int maxSize) {
        for (int i = 0; i < maxSize; i++) {
            T value = queue.poll();
            if (value == null) break;
            collector.add(value);
        }
    }

    boolean isOnline() {
        Context context = KontaktInjector.getComponent().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        return controller.hasAccount();
    }
}
