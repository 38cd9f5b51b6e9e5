/*
 * Progress of one device through the configuration queue, from waiting to finished or failed.
 */
package io.kontakt.app.bulk.model;

public enum WorkStatus {

    IN_PROGRESS, PENDING, FAILED, DONE

}
