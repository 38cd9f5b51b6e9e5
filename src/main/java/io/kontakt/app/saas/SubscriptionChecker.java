/*
 * Contract for a periodic subscription check that can be started, stopped and queried.
 */
package io.kontakt.app.saas;

public interface SubscriptionChecker {

    void startPolling();

    void stopPolling();

    boolean isSubscribed();

}
