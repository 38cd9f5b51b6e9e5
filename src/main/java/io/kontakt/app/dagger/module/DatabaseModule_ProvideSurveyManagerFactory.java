/*
 * Supplies a SurveyManager by calling DatabaseModule.createSurveyManager, which takes no inputs,
 * on each request, and checks the result for null.
 */
package io.kontakt.app.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.kontakt.app.database.survey.SurveyManager;

public final class DatabaseModule_ProvideSurveyManagerFactory implements Factory {
    private final DatabaseModule module;

    public DatabaseModule_ProvideSurveyManagerFactory(DatabaseModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public SurveyManager provide() {
        // With the shown module each call creates a new SurveyManager, so this class shares no
        // instance between callers.
        return Preconditions.checkNotNull(module.createSurveyManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SurveyManager> create(DatabaseModule module) {
        return new DatabaseModule_ProvideSurveyManagerFactory(module);
    }
}
