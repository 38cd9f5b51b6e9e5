/*
 * Fills DatabaseHelper's two injected fields from Dagger providers. The constructor stores one
 * provider per field, and injectMembers assigns one value from each provider to the target.
 */
package io.kontakt.app.database;

import dagger.MembersInjector;

import io.kontakt.app.database.survey.SurveyManager;

import javax.inject.Provider;

public final class DatabaseHelper_MembersInjector implements MembersInjector<DatabaseHelper> {
  private final Provider<SurveyManager> surveyManagerProvider;

  private final Provider<DatabaseSqlParser> databaseSqlParserProvider;

  public DatabaseHelper_MembersInjector(Provider<SurveyManager> surveyManagerProvider, Provider<DatabaseSqlParser> databaseSqlParserProvider) {  
    // These asserts run only when Java assertions are enabled. Otherwise a null provider gets
    // through here and fails later, inside injectMembers.
    assert surveyManagerProvider != null;
    this.surveyManagerProvider = surveyManagerProvider;
    assert databaseSqlParserProvider != null;
    this.databaseSqlParserProvider = databaseSqlParserProvider;
  }

  @Override
  public void injectMembers(DatabaseHelper instance) {  
    // A null target fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.surveyManager = surveyManagerProvider.get();
    instance.databaseSqlParser = databaseSqlParserProvider.get();
  }

  public static MembersInjector<DatabaseHelper> create(Provider<SurveyManager> surveyManagerProvider, Provider<DatabaseSqlParser> databaseSqlParserProvider) {  
      return new DatabaseHelper_MembersInjector(surveyManagerProvider, databaseSqlParserProvider);
  }
}
