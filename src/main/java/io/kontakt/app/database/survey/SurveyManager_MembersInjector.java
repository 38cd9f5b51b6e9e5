/*
 * Sets the databaseSqlParser field of a SurveyManager from the provider given at construction.
 * create is a factory that does the same as calling the constructor.
 */
package io.kontakt.app.database.survey;

import dagger.MembersInjector;

import io.kontakt.app.database.DatabaseSqlParser;

import javax.inject.Provider;

/**
 * Fills the SQL parser of a SurveyManager; its constructor calls this through the component.
 */
public final class SurveyManager_MembersInjector implements MembersInjector<SurveyManager> {
  private final Provider<DatabaseSqlParser> databaseSqlParserProvider;

  public SurveyManager_MembersInjector(Provider<DatabaseSqlParser> databaseSqlParserProvider) {  
    // This check runs only when Java assertions are enabled.
    assert databaseSqlParserProvider != null;
    this.databaseSqlParserProvider = databaseSqlParserProvider;
  }

  public static MembersInjector<SurveyManager> create(Provider<DatabaseSqlParser> databaseSqlParserProvider) {  
      return new SurveyManager_MembersInjector(databaseSqlParserProvider);
  }

  @Override
  public void injectMembers(SurveyManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The provider is asked once per injected instance, so whether managers share one parser
    // depends on the provider.
    instance.databaseSqlParser = databaseSqlParserProvider.get();
  }

}
