/*
 * Pairs an API key with a Manager user and can be built either from a JSON string or from a
 * Parcel. from() reads the same JSON text twice: once with org.json to pull the top-level "apiKey"
 * value, and once with Gson to map the whole object onto Manager. Parcelling packs both values
 * into a Bundle under two keys, and CREATOR unpacks them into a new instance.
 */
package io.kontakt.app.account.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.kontakt.sdk.android.common.model.Manager;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCredentialsImpl implements UserCredentials {

    private static final String PARCELABLE_API_KEY = "parcel_api_key";
    private static final String PARCELABLE_USER = "parcel_user";

    public static final Parcelable.Creator<UserCredentialsImpl> CREATOR = new Parcelable.Creator<UserCredentialsImpl>() {
        @Override
        public UserCredentialsImpl createFromParcel(Parcel source) {
            // Reads back the two keys written by writeToParcel; an absent key leaves the
            // corresponding constructor argument null.
            Bundle bundle = source.readBundle(this.getClass().getClassLoader());
            String apiKey = bundle.getString(PARCELABLE_API_KEY);
            Manager user = bundle.getParcelable(PARCELABLE_USER);
            return new UserCredentialsImpl(apiKey, user);
        }

        @Override
        public UserCredentialsImpl[] newArray(int size) {
            return new UserCredentialsImpl[size];
        }
    };

    private final String apiKey;
    private final Manager user;

    /**
     * A null or empty string is rejected by the precondition check before parsing. A missing
     * "apiKey" makes getString throw JSONException. Example: the JSON {"apiKey":"k","email":"e"}
     * gives apiKey "k" and a Manager parsed by Gson from that same object.
     */
    public static UserCredentialsImpl from(String json) throws JSONException {
        SDKPreconditions.checkNotNullOrEmpty(json, "json cannot be either null or empty");
        Gson gson = new Gson();
        String apiKey = new JSONObject(json).getString("apiKey");
        Manager user = gson.fromJson(json, Manager.class);
        return new UserCredentialsImpl(apiKey, user);
    }

    public UserCredentialsImpl(String apiKey, Manager user) {
        this.apiKey = apiKey;
        this.user = user;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public Manager getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle(this.getClass().getClassLoader());
        bundle.putString(PARCELABLE_API_KEY, apiKey);
        bundle.putParcelable(PARCELABLE_USER, user);
        dest.writeBundle(bundle);
    }


}
