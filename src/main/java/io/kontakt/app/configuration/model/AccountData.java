/*
 * Holds one selectable account: its email, password, numeric server code and API version, plus the
 * Environment derived from the server code. It is Parcelable so it can be passed between Android
 * components, which means writeToParcel and the Parcel constructor must handle the fields in the
 * same order. toString gives "email (ENVIRONMENT)", the text that
 * ConfigurationActivity.findAccount matches to find the chosen account.
 */
package io.kontakt.app.configuration.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountData implements Parcelable {

    public static final Parcelable.Creator<AccountData> CREATOR = new Parcelable.Creator<AccountData>() {
        @Override
        public AccountData createFromParcel(Parcel in) {
            return new AccountData(in);
        }

        @Override
        public AccountData[] newArray(int size) {
            return new AccountData[size];
        }
    };
    private String email;
    private String password;
    private int server;
    private Environment environment;
    private int apiVersion;

    protected AccountData(Parcel in) {
        email = in.readString();
        password = in.readString();
        server = in.readInt();
        int tmpEnvironment = in.readInt();
        // -1 marks a missing environment and any other value is an ordinal, so reordering
        // Environment's constants changes what existing parcels decode to.
        environment = tmpEnvironment == -1 ? null : Environment.values()[tmpEnvironment];
        apiVersion = in.readInt();
    }

    public AccountData(String email, String password, int server, int apiVersion) {
        this.email = email;
        this.password = password;
        this.server = server;
        this.apiVersion = apiVersion;
        // The public constructor always sets environment, so it can be null only when a parcel
        // carried -1.
        resolveEnvironment();
    }

    @Override
    public String toString() {
        return email + " (" + environment + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeInt(server);
        // Uses the same encoding as the Parcel constructor: the ordinal, or -1 for null.
        dest.writeInt(environment == null ? -1 : environment.ordinal());
        dest.writeInt(apiVersion);
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public int getServer() {
        return server;
    }

    public Environment getEnvironment() {
        // Resolves lazily, which covers instances read from a parcel that carried -1.
        if (environment == null) {
            resolveEnvironment();
        }

        return environment;
    }

    // Maps the server code to an environment; unknown codes mean production
    private void resolveEnvironment() {
        // For example, server 1 gives ACCEPT and server 7 gives PRODUCTION; no server code leads
        // to MOCK.
        switch (server) {
            case 0:environment = Environment.PRODUCTION;break ;
            case 1:environment = Environment.ACCEPT;break ;
            case 2:environment = Environment.TEST;break ;
            default:environment = Environment.PRODUCTION;break ;
        }
    }

    public int getApiVersion() {
        return apiVersion;
    }
}
