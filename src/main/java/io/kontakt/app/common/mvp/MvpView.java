package io.kontakt.app.common.mvp;

/**
 * Every View must implement this interface
 */
public interface MvpView {

}
