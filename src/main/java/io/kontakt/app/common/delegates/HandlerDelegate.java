/*
 * Runs Runnables on the main thread through one Handler on the main Looper. The Handler is created
 * on the first post or postDelayed and reused after that. cancelAll removes every callback and
 * message still queued on it.
 */
package io.kontakt.app.common.delegates;

import android.os.Handler;
import android.os.Looper;

public class HandlerDelegate {

    private Handler handler;

    public void postDelayed(Runnable runnable, int delay) {
        ensureHandler();
        this.handler.postDelayed(runnable, delay);
    }

    public void post(Runnable runnable) {
        ensureHandler();
        this.handler.post(runnable);
    }

    public void cancelAll() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    private void ensureHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }
}
