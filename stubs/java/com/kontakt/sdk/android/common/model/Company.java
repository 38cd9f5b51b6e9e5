// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Company extends JsonModel {

    public static final Creator<Company> CREATOR = creator(Company.class);

    private UUID id;
    private String name;
    private String countryCode;
    private String uniqueId;
    private List<SubscriptionPlan> subscriptionPlans;

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Never null: a company without plans has an empty list.
     */
    public List<SubscriptionPlan> getSubscriptionPlans() {
        return subscriptionPlans == null ? Collections.<SubscriptionPlan>emptyList() : subscriptionPlans;
    }

    public static class Builder {

        private final Company company = new Company();

        public Builder id(UUID id) {
            company.id = id;
            return this;
        }

        public Builder name(String name) {
            company.name = name;
            return this;
        }

        public Builder countryCode(String countryCode) {
            company.countryCode = countryCode;
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            company.uniqueId = uniqueId;
            return this;
        }

        public Builder subscriptionPlans(List<SubscriptionPlan> subscriptionPlans) {
            company.subscriptionPlans = subscriptionPlans == null ? null : new ArrayList<>(subscriptionPlans);
            return this;
        }

        public Company build() {
            return copy(company, Company.class);
        }
    }
}
