package io.kontakt.app.account.service;

import android.support.v7.app.AppCompatActivity;

/**
 * Every account removal process should start with confirmation. In order to do that, please use {@link #confirmRemoval(AppCompatActivity)} method
 * After dialog will be shown to user, and will be confirmed, the actual removal is started.
 * The removal can also be started directly by invoking {@link #startRemoval(AppCompatActivity)}
 */
public interface AccountRemoval {

    /**
     * Confirm the remove operation.
     * @param activity which request the remove.
     */
    void confirmRemoval(AppCompatActivity activity);

    /**
     * Start the actual method for removal. The progress dialog would be shown , then user would be logged out basically and navigates back to
     * {@link io.kontakt.app.welcome.WelcomeActivity}
     * @param activity
     */
    void startRemoval(AppCompatActivity activity);

    /**
     * Release the activity which previously request the operation.
     */
    void release();
}
