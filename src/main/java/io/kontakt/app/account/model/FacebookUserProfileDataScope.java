/*
 * Collects the profile field names to request from Facebook and exposes them as a Bundle holding
 * one comma-joined "fields" entry.
 */
package io.kontakt.app.account.model;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class FacebookUserProfileDataScope {

    /**
     * A set, so adding the same field twice requests it once; HashSet gives no order, so the
     * joined string's order is unspecified.
     */
    private Set<String> fields = new HashSet<String>();

    private Bundle bundle = new Bundle();

    public FacebookUserProfileDataScope withField(String field) {
        this.fields.add(field);
        return this;
    }

    /**
     * Writes into the same Bundle on every call, replacing the previous "fields" value, and hands
     * that shared instance back; with no fields added the value is an empty string.
     */
    public Bundle getBundle() {
        String joinedFields = TextUtils.join(",", fields);
        bundle.putString("fields", joinedFields);
        return bundle;
    }
}
