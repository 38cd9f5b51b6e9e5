/*
 * Supplies a QueueQualifier by calling BulkModule.createQueueQualifier on each request. The module
 * takes no inputs, so this class holds only the module reference.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.bulk.domain.queue.QueueQualifier;

public final class BulkModule_ProvideBulkBeaconQualifierFactory implements Factory {
    private final BulkModule module;

    public BulkModule_ProvideBulkBeaconQualifierFactory(BulkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public QueueQualifier provide() {
        // With the shown BulkModule each call yields a new QueueQualifierImpl; a null return would
        // throw NullPointerException here.
        return Preconditions.checkNotNull(module.createQueueQualifier(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<QueueQualifier> create(BulkModule module) {
        return new BulkModule_ProvideBulkBeaconQualifierFactory(module);
    }
}
