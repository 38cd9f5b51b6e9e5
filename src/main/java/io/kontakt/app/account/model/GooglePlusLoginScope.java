/*
 * Wraps one scope string for a Google sign-in request.
 */
package io.kontakt.app.account.model;

public class GooglePlusLoginScope {

    private String scope;

    public GooglePlusLoginScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }
}
