/*
 * Opens the app's single SQLite database through one shared SQLiteOpenHelper. On first creation it
 * builds the schema from SQL statements in a raw resource. Schema changes between versions go to
 * the survey manager. Dependencies are injected inside the create and upgrade callbacks, which
 * Android calls when the database is first opened.
 */
package io.kontakt.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.R;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.survey.SurveyManager;

import javax.inject.Inject;

public final class DatabaseHelper extends SQLiteOpenHelper {

    @Inject SurveyManager surveyManager;
    @Inject DatabaseSqlParser databaseSqlParser;

    private static final String tag = DatabaseHelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing database is
     * opened; lowering it leads to onDowngrade.
     */
    private final static int DATABASE_VERSION = 17;

    private static DatabaseHelper instance;

    /**
     * Synchronized so that two threads cannot each create a helper. getInstance works only after
     * this has run once.
     */
    public static synchronized DatabaseHelper getOrCreate(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    public static DatabaseHelper getInstance() {
        SDKPreconditions.checkNotNull(instance, "DatabaseHelper not initialized!");
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, "kontakt_io_database.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Injection happens here rather than in the constructor, so the parser and survey manager
        // are set before they are used in this callback.
        KontaktInjector.getComponent().inject(this);

        String[] sql = databaseSqlParser.readSqlStatements(R.raw.create_database);
        for (String s : sql) {
            db.execSQL(s.trim());
        }
        surveyManager.onCreate(db, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KontaktInjector.getComponent().inject(this);
        Log.d(tag, "onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);

        surveyManager.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // Routing to onUpgrade replaces SQLiteOpenHelper's default downgrade, which throws. The
         // survey manager then receives an oldVersion greater than newVersion.
         onUpgrade(db, oldVersion, newVersion);
    }
}
