/*
 * Holds the Facebook permission strings for a login; the collection is stored and returned as the
 * same reference it was given.
 */
package io.kontakt.app.account.model;

import java.util.Collection;

public class FacebookLoginScope {

    private final Collection<String> permissions;

    public FacebookLoginScope(Collection<String> permissions) {
        this.permissions = permissions;
    }

    public Collection<String> getPermissions() {
        return permissions;
    }
}
