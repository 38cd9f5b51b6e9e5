/*
 * Immutable account record for the app's own service, holding names, password, email, sign-in
 * provider, token, image URL, order id, company and two consent flags. Instances come only from
 * Builder, which collects values through chained setters before build() copies them, or from a
 * Parcel. Parcelling goes through a Bundle keyed by the constants below. The provider is stored by
 * its display name rather than as an enum, and Provider.fromProviderName restores it. equals and
 * hashCode cover the same eleven fields, so two accounts with identical values are interchangeable
 * in sets and maps.
 */
package io.kontakt.app.account.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.kontakt.sdk.android.common.util.HashCodeBuilder;
import com.kontakt.sdk.android.common.util.SDKEqualsBuilder;

public class KontaktAccount implements Parcelable {

    /**
     * Bundle keys shared by writeToParcel and the Parcel constructor; renaming one on only one
     * side silently loses that field on the round trip.
     */
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String PASSWORD = "password";
    private static final String EMAIL = "email";
    private static final String PROVIDER = "provider";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String IMAGE_URL = "imageUrl";
    private static final String ORDER_ID = "orderId";
    private static final String COMPANY = "companyName";
    private static final String TECH_UPDATES_CLAUSE_ACCEPTED = "technicalUpdatesClauseAccepted";
    private static final String MARKETING_CLAUSE_ACCEPTED = "marketingPurposesClauseAccepted";

    public static final Parcelable.Creator<KontaktAccount> CREATOR = new Parcelable.Creator<KontaktAccount>() {
        @Override
        public KontaktAccount createFromParcel(Parcel source) {
            return new KontaktAccount(source);
        }

        @Override
        public KontaktAccount[] newArray(int size) {
            return new KontaktAccount[size];
        }
    };

    private final String firstName;
    private final String lastName;
    private final String password;
    private final String email;
    private final Provider provider;
    private final String accessToken;
    private final String imageUrl;
    private final String orderId;
    private final String companyName;
    private final boolean technicalUpdatesClauseAccepted;
    private final boolean marketingClauseAccepted;

    /**
     * Copies each builder value once; later changes to the builder do not affect an account
     * already built.
     */
    private KontaktAccount(Builder builder) {
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.password = builder.password;
        this.email = builder.email;
        this.provider = builder.provider;
        this.accessToken = builder.accessToken;
        this.imageUrl = builder.imageUrl;
        this.orderId = builder.orderId;
        this.companyName = builder.companyName;
        this.technicalUpdatesClauseAccepted = builder.technicalUpdatesClauseAccepted;
        this.marketingClauseAccepted = builder.marketingClauseAccepted;
    }

    /**
     * Reads keys in a different order from writeToParcel, which is harmless because lookup is by
     * key. The provider name is mapped back through fromProviderName, so an unknown or absent name
     * yields a null provider.
     */
    private KontaktAccount(Parcel source) {
        Bundle bundle = source.readBundle(this.getClass().getClassLoader());
        this.email = bundle.getString(EMAIL);
        this.firstName = bundle.getString(FIRST_NAME);
        this.lastName = bundle.getString(LAST_NAME);
        this.password = bundle.getString(PASSWORD);
        this.provider = Provider.fromProviderName(bundle.getString(PROVIDER));
        this.accessToken = bundle.getString(ACCESS_TOKEN);
        this.imageUrl = bundle.getString(IMAGE_URL);
        this.orderId = bundle.getString(ORDER_ID);
        this.companyName = bundle.getString(COMPANY);
        this.technicalUpdatesClauseAccepted = bundle.getBoolean(TECH_UPDATES_CLAUSE_ACCEPTED);
        this.marketingClauseAccepted = bundle.getBoolean(MARKETING_CLAUSE_ACCEPTED);
    }

    /**
     * Compares all eleven fields, including password and access token, so accounts differing only
     * in token are unequal. The null and type check runs before the cast; instanceof alone already
     * rejects null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof KontaktAccount)) return false;
        if (obj == this) return true;

        KontaktAccount entity = (KontaktAccount) obj;
        return SDKEqualsBuilder.start()
                .equals(this.firstName, entity.firstName)
                .equals(this.lastName, entity.lastName)
                .equals(this.password, entity.password)
                .equals(this.email, entity.email)
                .equals(this.provider, entity.provider)
                .equals(this.accessToken, entity.accessToken)
                .equals(this.imageUrl, entity.imageUrl)
                .equals(this.orderId, entity.orderId)
                .equals(this.companyName, entity.companyName)
                .equals(this.technicalUpdatesClauseAccepted, entity.technicalUpdatesClauseAccepted)
                .equals(this.marketingClauseAccepted, entity.marketingClauseAccepted)
                .result();
    }

    /**
     * Hashes exactly the fields that equals compares, keeping equal accounts on equal hash codes;
     * any field added to equals must be appended here too.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.init()
                .append(firstName)
                .append(lastName)
                .append(password)
                .append(email)
                .append(provider)
                .append(accessToken)
                .append(imageUrl)
                .append(orderId)
                .append(companyName)
                .append(technicalUpdatesClauseAccepted)
                .append(marketingClauseAccepted)
                .build();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPassword() {
        return password;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isTechnicalUpdatesClauseAccepted() {
        return technicalUpdatesClauseAccepted;
    }

    public boolean isMarketingClauseAccepted() {
        return marketingClauseAccepted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Calls provider.getProviderName() directly, so an account must have a provider set before it
     * is parcelled, otherwise this throws NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle(this.getClass().getClassLoader());
        bundle.putString(EMAIL, email);
        bundle.putString(FIRST_NAME, firstName);
        bundle.putString(LAST_NAME, lastName);
        bundle.putString(PASSWORD, password);
        bundle.putString(PROVIDER, provider.getProviderName());
        bundle.putString(ACCESS_TOKEN, accessToken);
        bundle.putString(IMAGE_URL, imageUrl);
        bundle.putString(ORDER_ID, orderId);
        bundle.putString(COMPANY, companyName);
        bundle.putBoolean(TECH_UPDATES_CLAUSE_ACCEPTED, technicalUpdatesClauseAccepted);
        bundle.putBoolean(MARKETING_CLAUSE_ACCEPTED, marketingClauseAccepted);

        dest.writeBundle(bundle);
    }

    /**
     * Every setter returns the builder for chaining. Unset strings stay null and unset clauses
     * stay false. Nothing is validated before build().
     */
    public static class Builder {

        private String firstName;
        private String lastName;
        private String password;
        private String email;
        private Provider provider;
        private String accessToken;
        private String imageUrl;
        private String orderId;
        private String companyName;
        private boolean technicalUpdatesClauseAccepted;
        private boolean marketingClauseAccepted;

        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder provider(Provider provider) {
            this.provider = provider;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder companyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public Builder technicalUpdatesClauseAccepted(boolean clause) {
            this.technicalUpdatesClauseAccepted = clause;
            return this;
        }

        public Builder marketingClauseAccepted(boolean clause) {
            this.marketingClauseAccepted = clause;
            return this;
        }

        /**
         * Each call creates a new KontaktAccount from the current builder values, so one builder
         * can produce several accounts.
         */
        public KontaktAccount build() {
            return new KontaktAccount(this);
        }
    }
}
