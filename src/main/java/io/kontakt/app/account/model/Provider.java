/*
 * Lists the ways a user can sign in, each with a display name and a flag marking social logins.
 * The display name is what KontaktAccount stores in its parcel, and fromProviderName maps it back
 * to the constant.
 */
package io.kontakt.app.account.model;

import android.text.TextUtils;

public enum Provider {

    FACEBOOK("Facebook", true),
    GOOGLE_PLUS("Google", true),
    EMAIL("Email", false);

    private String providerName;
    private boolean isSocialProvider;

    Provider(String providerName, boolean isSocialProvider) {
        this.providerName = providerName;
        this.isSocialProvider = isSocialProvider;
    }

    public String getProviderName() {
        return providerName;
    }

    public boolean isSocialProvider() {
        return isSocialProvider;
    }

    /**
     * Exact, case-sensitive match on the display name: "Google" gives GOOGLE_PLUS, but "google",
     * "GOOGLE_PLUS", "", null or any other unknown name gives null.
     */
    public static Provider fromProviderName(String name) {
        Provider provider = null;
        if (!TextUtils.isEmpty(name)) {
            for (Provider entry : Provider.values()) {
                if (name.equals(entry.getProviderName())) {
                    provider = entry;
                    break;
                }
            }
        }
        return provider;
    }
}
