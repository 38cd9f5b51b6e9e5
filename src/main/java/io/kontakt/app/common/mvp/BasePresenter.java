package io.kontakt.app.common.mvp;

/**
 * Provides ways to attach and detach view to presenter
 */
public class BasePresenter<View extends MvpView> {

    protected View view;

    /**
     * Holds the reference until detachView is called, so callers must detach when the view goes
     * away or the presenter keeps it alive.
     */
    public void setView(View view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
