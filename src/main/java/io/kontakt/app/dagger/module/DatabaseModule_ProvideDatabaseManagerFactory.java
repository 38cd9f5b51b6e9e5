/*
 * Supplies a DatabaseManager by calling DatabaseModule.createDatabaseManager, with no inputs, each
 * time get or provide runs.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.DatabaseManager;

public final class DatabaseModule_ProvideDatabaseManagerFactory implements Factory {
    private final DatabaseModule module;

    public DatabaseModule_ProvideDatabaseManagerFactory(DatabaseModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public DatabaseManager provide() {
        // The shown module method has no scope annotation and builds a new DatabaseManager per
        // call, so each caller gets a separate one.
        return Preconditions.checkNotNull(module.createDatabaseManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DatabaseManager> create(DatabaseModule module) {
        return new DatabaseModule_ProvideDatabaseManagerFactory(module);
    }
}
