/*
 * Gson mapping of a Facebook profile response, with snake_case JSON keys bound to fields through
 * SerializedName. The avatar URL sits two levels deep as picture.data.url, reached through the
 * nested Picture and Data classes. A missing JSON key leaves its field null, or 0 for the long id.
 */
package io.kontakt.app.account.model;

import com.google.gson.annotations.SerializedName;

public class FacebookSocialData {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("id")
    private long id;

    @SerializedName("email")
    private String email;

    @SerializedName("picture")
    private Picture picture;

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Picture getPicture() {
        return picture;
    }

    public String getEmail() {
        return email;
    }

    public static class Data {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Picture {

        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }
    }
}
