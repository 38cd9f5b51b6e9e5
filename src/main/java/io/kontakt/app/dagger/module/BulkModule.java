/*
 * Creates the objects for the bulk flow: a scanner and a queue qualifier, each returned through
 * its interface type, plus a configuration presenter. Each method builds a fresh instance with no
 * arguments and no scope annotation, so this class shares no instance between callers.
 */
package io.kontakt.app.dagger.module;

import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScanner;
import io.kontakt.app.bulk.domain.bluetooth.BulkProximityScannerImpl;
import io.kontakt.app.bulk.domain.queue.QueueQualifier;
import io.kontakt.app.bulk.domain.queue.QueueQualifierImpl;
import io.kontakt.app.bulk.presenter.BulkConfigurationPresenter;

public class BulkModule {

    BulkProximityScanner createBulkProximityScanner() {
        return new BulkProximityScannerImpl();
    }

    QueueQualifier createQueueQualifier() {
        return new QueueQualifierImpl();
    }

    BulkConfigurationPresenter createBulkConfigurationPresenter() {
        return new BulkConfigurationPresenter();
    }
}
