// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A Gson type adapter with helpers to write named values.
 */
public abstract class BaseTypeAdapter<T> extends TypeAdapter<T> {

    protected void writeString(JsonWriter out, String key, String value) throws IOException {
        out.name(key).value(value);
    }

    protected void writeInteger(JsonWriter out, String key, int value) throws IOException {
        out.name(key).value(value);
    }
}
