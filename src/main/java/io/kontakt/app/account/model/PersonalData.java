/*
 * Profile of a signed-in user, built from Facebook data, from a Manager record, or directly
 * through Builder, and passed between components as a Parcelable. Builder gathers the values; the
 * constructor copies them and then falls back to an Android Account when no provider was given.
 * The full name is derived lazily from the first and last names when it was not supplied, and the
 * result is cached in the same field. Parcelling uses a Bundle with snake_case keys and writes the
 * derived full name, so the reader receives it already filled in.
 */
package io.kontakt.app.account.model;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kontakt.sdk.android.common.model.Manager;

public class PersonalData implements Parcelable {

    public static final Parcelable.Creator<PersonalData> CREATOR = new Parcelable.Creator<PersonalData>() {
        @Override
        public PersonalData createFromParcel(Parcel in) {
            return new PersonalData(in);
        }

        @Override
        public PersonalData[] newArray(int size) {
            return new PersonalData[size];
        }
    };

    private Provider provider;
    private long id;
    private String firstName;
    private String lastName;
    private String fullName;
    private String email;
    private String imageUrl;

    /**
     * The fallback runs last, after the builder's provider is copied, so it applies only when the
     * builder had no provider.
     */
    private PersonalData(Builder builder) {
        this.provider = builder.provider;
        this.id = builder.id;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.fullName = builder.fullName;
        this.email = builder.email;
        this.imageUrl = builder.imageUrl;
        ifNotValidDataBuildFromAccount(builder.account);
    }

    /**
     * Restores fields by the same keys writeToParcel uses. The account fallback is not applied
     * here, so a parcelled instance keeps whatever provider was written.
     */
    protected PersonalData(Parcel in) {
        final Bundle bundle = in.readBundle();
        provider = (Provider) bundle.getSerializable("provider");
        id = bundle.getLong("id");
        firstName = bundle.getString("first_name");
        lastName = bundle.getString("last_name");
        fullName = bundle.getString("full_name");
        email = bundle.getString("email");
        imageUrl = bundle.getString("image_url");
    }

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Caches the result in fullName on first call. Example: first "Ann" and last "Lee" give "Ann
     * Lee"; first "Ann" with an empty last name gives "Ann " with a trailing space; both empty
     * give "".
     */
    public String getFullName() {
        if (fullName == null) {
            final StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(firstName)) {
                stringBuilder.append(firstName).append(" ");
            }
            if (!TextUtils.isEmpty(lastName)) {
                stringBuilder.append(lastName);
            }
            fullName = stringBuilder.toString();
        }
        return fullName;
    }

    /**
     * Precondition: when provider is null, account must be non-null, since its name becomes the
     * email. With any provider already set, the account is ignored.
     */
    public void ifNotValidDataBuildFromAccount(Account account) {
        if (provider == null) {
            provider = Provider.EMAIL;
            email = account.name;
        }
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public String toString() {
        // Prints the fullName field as it stands, which stays null until getFullName has run or a
        // full name was supplied.
        return "[id=" + id + " fullName=" + fullName + " email=" + email + " provider=" + provider + "]";
    }

    /**
     * Expects the social data to carry a picture with data; each link in that chain is
     * dereferenced. The provider is always FACEBOOK, so the account fallback never fires.
     */
    public static PersonalData fromFacebookSocialData(FacebookSocialData socialData) {
        return new Builder()
                .provider(Provider.FACEBOOK)
                .id(socialData.getId())
                .firstName(socialData.getFirstName())
                .lastName(socialData.getLastName())
                .email(socialData.getEmail())
                .imageUrl(socialData.getPicture().getData().getUrl())
                .build();
    }

    /**
     * Sets the provider to EMAIL, so no account is needed. The id is left at 0 and the image URL
     * is explicitly null.
     */
    public static PersonalData fromManagerData(Manager managerData) {
        return new Builder()
                .provider(Provider.EMAIL)
                .firstName(managerData.getFirstName())
                .lastName(managerData.getLastName())
                .email(managerData.getEmail())
                .imageUrl(null)
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("provider", provider);
        bundle.putLong("id", id);
        bundle.putString("first_name", firstName);
        bundle.putString("last_name", lastName);
        // Uses getFullName rather than the field so the derived name is written and cached even if
        // it was never requested before.
        bundle.putString("full_name", getFullName());
        bundle.putString("email", email);
        bundle.putString("image_url", imageUrl);
        dest.writeBundle(bundle);
    }

    public static class Builder {

        private Provider provider;
        private long id;
        private String firstName;
        private String lastName;
        private String fullName;
        private String email;
        private String imageUrl;
        private Account account;

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder provider(Provider provider) {
            this.provider = provider;
            return this;
        }

        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Also overwrites the first and last names, so call order matters: later firstName or
         * lastName calls win. Example: "Ann Lee" gives first "Ann" and last "Lee". "Ann Marie Lee"
         * splits into three parts, so first is the whole string and last is "". Null or empty
         * leaves both names as they were.
         */
        public Builder fullName(String fullName) {
            this.fullName = fullName;
            if (!TextUtils.isEmpty(fullName)) {
                final String[] names = fullName.split(" ");
                if (names.length == 2) {
                    this.firstName = names[0];
                    this.lastName = names[1];
                } else {
                    this.firstName = fullName;
                    this.lastName = "";
                }
            }
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }


        /**
         * Only stores the account; it is consulted later in the PersonalData constructor, and only
         * when no provider was set.
         */
        public Builder ifNotValidDataBuildFromAccount(Account account) {
            this.account = account;
            return this;
        }

        public PersonalData build() {
            return new PersonalData(this);
        }
    }
}
