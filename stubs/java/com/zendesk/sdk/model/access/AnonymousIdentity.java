// Stand-in for Zendesk's AnonymousIdentity: an identity made of a name, an e-mail and an outside id.
package com.zendesk.sdk.model.access;

public final class AnonymousIdentity implements Identity {

    private final String name;
    private final String email;
    private final String externalId;

    private AnonymousIdentity(Builder builder) {
        this.name = builder.name;
        this.email = builder.email;
        this.externalId = builder.externalId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    public static final class Builder {

        private String name;
        private String email;
        private String externalId;

        public Builder withExternalIdentifier(String externalId) {
            this.externalId = externalId;
            return this;
        }

        public Builder withNameIdentifier(String name) {
            this.name = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(this);
        }
    }
}
