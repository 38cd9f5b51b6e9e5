/*
 * Reports the result of a sign-in attempt: which provider was used, whether it succeeded, the
 * resulting PersonalData and the access token. It is Parcelable, so it can cross Android component
 * boundaries. writeToParcel packs all four values into one Bundle under the string keys below, and
 * the private Parcel constructor unpacks them under the same keys. The provider goes in as a
 * Serializable enum and the personal data as a nested Parcelable. Adding a field means adding a
 * key and touching both methods.
 */
package io.kontakt.app.account.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizeEvent implements Parcelable {

    public static final Parcelable.Creator<AuthorizeEvent> CREATOR = new Parcelable.Creator<AuthorizeEvent>() {
        @Override
        public AuthorizeEvent createFromParcel(Parcel source) {
            return new AuthorizeEvent(source);
        }

        @Override
        public AuthorizeEvent[] newArray(int size) {
            return new AuthorizeEvent[size];
        }
    };

    private static final String PROVIDER = "provider";
    private static final String AUTHORIZED = "authorized";
    private static final String PERSONAL_DATA = "personal_data";
    private static final String ACCESS_TOKEN = "access_token";

    private Provider provider;
    private boolean authorized;
    private PersonalData personalData;
    private String accessToken;

    public AuthorizeEvent(Provider provider, boolean authorized, PersonalData data, String accessToken) {
        this.provider = provider;
        this.authorized = authorized;
        this.personalData = data;
        this.accessToken = accessToken;
    }

    /**
     * Mirror of writeToParcel; each key read here must match the key written there, or the field
     * comes back as its default (null or false).
     */
    private AuthorizeEvent(Parcel source) {
        Bundle bundle = source.readBundle(this.getClass().getClassLoader());
        provider = (Provider) bundle.getSerializable(PROVIDER);
        authorized = bundle.getBoolean(AUTHORIZED);
        personalData = bundle.getParcelable(PERSONAL_DATA);
        accessToken = bundle.getString(ACCESS_TOKEN);
    }

    public Provider getProvider() {
        return provider;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public PersonalData getPersonalData() {
        return personalData;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle(this.getClass().getClassLoader());
        bundle.putSerializable(PROVIDER, provider);
        bundle.putBoolean(AUTHORIZED, authorized);
        bundle.putParcelable(PERSONAL_DATA, personalData);
        bundle.putString(ACCESS_TOKEN, accessToken);
        dest.writeBundle(bundle);
    }
}
