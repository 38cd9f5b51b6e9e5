// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import java.util.UUID;

/**
 * A user of the company's account.
 */
public class Manager extends JsonModel {

    public static final Creator<Manager> CREATOR = creator(Manager.class);

    private UUID id;
    private String email;
    private String firstName;
    private String lastName;
    private String uniqueId;
    private Company company;
    private UUID supervisorId;
    private Role role;

    public UUID getId() {
        return id;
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

    public String getUniqueId() {
        return uniqueId;
    }

    public Company getCompany() {
        return company;
    }

    public UUID getSupervisorId() {
        return supervisorId;
    }

    public Role getRole() {
        return role;
    }

    public enum Role {
        ADMIN,
        OPERATOR
    }

    public static class Builder {

        private final Manager manager = new Manager();

        public Builder id(UUID id) {
            manager.id = id;
            return this;
        }

        public Builder email(String email) {
            manager.email = email;
            return this;
        }

        public Builder firstName(String firstName) {
            manager.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            manager.lastName = lastName;
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            manager.uniqueId = uniqueId;
            return this;
        }

        public Builder company(Company company) {
            manager.company = company;
            return this;
        }

        public Builder supervisorId(UUID supervisorId) {
            manager.supervisorId = supervisorId;
            return this;
        }

        public Builder role(Role role) {
            manager.role = role;
            return this;
        }

        public Manager build() {
            return copy(manager, Manager.class);
        }
    }
}
