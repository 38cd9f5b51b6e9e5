package io.kontakt.app.database.survey;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.kontakt.app.R;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseSqlParser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Brings the database schema to the current version. Every statement of R.raw.create_database
 * only creates what is missing, so running it on a complete database changes nothing.
 */
public class SurveyManager {

    private static final String TAG = SurveyManager.class.getSimpleName();

    @Inject
    DatabaseSqlParser databaseSqlParser;

    public SurveyManager() {
        KontaktInjector.getComponent().inject(this);
    }

    /**
     * Makes sure every table, index and trigger of the schema exists.
     */
    public void onCreate(SQLiteDatabase db, int version) {
        // The version is only logged; the same schema script runs for every version.
        Log.d(TAG, "onCreate version=" + version);
        createSchema(db);
    }

    /**
     * The database is a copy of the cloud data plus the history log, and no older schema is known,
     * so any version change rebuilds the schema. The sync state is cleared with it, so the next
     * sync fetches everything again.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "Rebuilding schema from version " + oldVersion + " to " + newVersion);
        // Every table is dropped; dropping a table also removes its indexes and triggers.
        for (String table : getTables(db)) {
            // IF EXISTS, because shadow tables of a virtual table dropped earlier are still listed
            // but already gone. The quotes let any table name through.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        createSchema(db);
        // Cleared after the tables are rebuilt, so the next sync starts from empty tables and an
        // empty sync state.
        KontaktInjector.getComponent().getSyncHelper().clearMetaData();
    }

    private void createSchema(SQLiteDatabase db) {
        for (String statement : databaseSqlParser.readSqlStatements(R.raw.create_database)) {
            // Blank pieces, such as the text after the last statement, are skipped.
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement.trim());
            }
        }
    }

    /**
     * Virtual tables come first, since dropping one also drops its shadow tables.
     */
    private static List<String> getTables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        // sqlite_ tables belong to SQLite and android_metadata to Android, so neither is dropped.
        // The LIKE test is 1 for virtual tables, and DESC lists them first.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? "
                + "AND name != ? ORDER BY sql LIKE ? DESC", new String[]{"table", "sqlite_%", "android_metadata",
                "CREATE VIRTUAL%"})) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        return tables;
    }
}
