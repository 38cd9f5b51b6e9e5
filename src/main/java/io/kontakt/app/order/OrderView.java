package io.kontakt.app.order;

import io.kontakt.app.common.mvp.MvpView;

/**
 * What OrderPresenter needs from its screen.
 */
public interface OrderView extends MvpView {

    void setProgressVisible(boolean visible);

    /**
     * Takes a string resource id, not the text.
     */
    void showError(int textRes);

    void onOrderAdded();
}
