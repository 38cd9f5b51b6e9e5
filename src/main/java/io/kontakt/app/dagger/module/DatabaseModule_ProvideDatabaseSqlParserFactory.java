/*
 * Supplies a DatabaseSqlParser by passing the Context from its Provider to
 * DatabaseModule.createDatabaseSqlParser on each request, with a null check on the result.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.DatabaseSqlParser;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseSqlParserFactory implements Factory {
    private final DatabaseModule module;
    private final Provider<Context> context;

    public DatabaseModule_ProvideDatabaseSqlParserFactory(
            DatabaseModule module, Provider<Context> context) {
        assert module != null;
        this.module = module;
        assert context != null;
        this.context = context;
    }

    @Override
    public Object get() {
        return provide();
    }

    public DatabaseSqlParser provide() {
        // Unlike the repository methods, createDatabaseSqlParser carries no Singleton annotation,
        // and each call here constructs a new parser around the context the provider returns at
        // that moment.
        return Preconditions.checkNotNull(module.createDatabaseSqlParser(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DatabaseSqlParser> create(
            DatabaseModule module, Provider<Context> context) {
        return new DatabaseModule_ProvideDatabaseSqlParserFactory(module, context);
    }
}
