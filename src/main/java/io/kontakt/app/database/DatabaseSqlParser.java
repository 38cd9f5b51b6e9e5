/*
 * Turns a raw resource into SQL statements by joining its lines and splitting on '#'. Lines are
 * appended without newlines, so each line must carry its own spacing; for example "CREATE TABLE a
 * (x);#" followed by "CREATE TABLE b (y);" yields two statements, and a trailing '#' adds no empty
 * entry.
 */
package io.kontakt.app.database;

import android.content.Context;

import com.kontakt.sdk.android.common.util.Closeables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseSqlParser {
    private Context context;

    public DatabaseSqlParser(Context context) {
        this.context = context;
    }

    public String[] readSqlStatements(int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();

        try {
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                builder.append(nextLine);
            }
            String[] statements = builder.toString().split("#");
            return statements;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Closeables.closeQuietly(reader);
        }

        throw new IllegalStateException(getClass().getSimpleName()+": cannot create database!");
    }

}
