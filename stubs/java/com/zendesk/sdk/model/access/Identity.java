// Stand-in for Zendesk's Identity: who asks for support.
package com.zendesk.sdk.model.access;

public interface Identity {

    String getName();

    String getEmail();

    String getExternalId();
}
