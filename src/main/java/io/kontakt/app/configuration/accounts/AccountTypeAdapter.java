/*
 * Converts AccountData to and from a JSON object with the keys email, password, server and api.
 * The untyped read and write entry points hand off to readAccount and writeAccount, whose key
 * names must match so that a written account can be read back.
 */
package io.kontakt.app.configuration.accounts;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.kontakt.sdk.android.cloud.adapter.BaseTypeAdapter;

import io.kontakt.app.configuration.model.AccountData;

import java.io.IOException;

public class AccountTypeAdapter extends BaseTypeAdapter {

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return readAccount(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) throws IOException {
        writeAccount(jsonWriter, (AccountData) o);
    }

    public void writeAccount(JsonWriter out, AccountData object) throws IOException {
        // JsonWriter.beginObject returns the same writer, so valueObj and out refer to one stream.
        JsonWriter valueObj = out.beginObject();
        writeString(valueObj, "email", object.getEmail());
        writeString(valueObj, "password", object.getPassword());
        writeInteger(valueObj, "server", object.getServer());
        writeInteger(valueObj, "api", object.getApiVersion());
        valueObj.endObject();
    }

    public AccountData readAccount(JsonReader in) throws IOException {
        AccountData object = null;
        in.beginObject();
        String nextKey = null;

        String email = null;String password = null;int server = 0;int api = 0;
        while (in.hasNext()) {
            nextKey = in.nextName();

            // An explicit JSON null is consumed and skipped, which leaves that field at its
            // initial value: null for strings, 0 for ints.
            if (in.peek() == JsonToken.NULL){
                in.skipValue();
                continue;
            }

            switch (nextKey){
                case "email":email = in.nextString();break ;

                case "password":password = in.nextString();break ;

                case "server":server = in.nextInt();break ;

                case "api":api = in.nextInt();break ;

                // Unknown keys are skipped, so extra fields in the payload do no harm.
                default:in.skipValue();
            }
        }
        in.endObject();

        // Absent keys keep their defaults; for example {"email":"a","api":9} gives server 0, which
        // AccountData maps to production, and api 9.
        object = new AccountData(email,password,server,api);
        return object;
    }
}
