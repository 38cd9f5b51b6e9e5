/*
 * Result of qualifying a scanned device: queue it, show it as too weak, or ignore it.
 */
package io.kontakt.app.bulk.model;

public enum DeviceAcceptStatus {

    ACCEPTABLE,
    WEAK_SIGNAL,
    NOT_ACCEPTABLE

}
