// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A device of the account as the cloud knows it. Unset fields stay null, so an update built from
 * a few fields sends only those.
 */
public class Device extends JsonModel {

    public static final Creator<Device> CREATOR = creator(Device.class);

    private UUID id;
    private String uniqueId;
    private String mac;
    private String alias;
    private String latitude;
    private String longitude;
    private String firmware;
    private String secureNamespace;
    private UUID secureProximity;
    private String orderId;
    private UUID managerId;
    private Integer actionsCount;
    private DeviceType deviceType;
    private Specification specification;
    private Model model;
    private Venue venue;
    private Access access;
    private Config config;
    private List<SubscriptionPlan> subscriptionPlans;
    private List<String> tags;
    private String password;
    private String masterPassword;

    public UUID getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getMac() {
        return mac;
    }

    public String getAlias() {
        return alias;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getSecureNamespace() {
        return secureNamespace;
    }

    public UUID getSecureProximity() {
        return secureProximity;
    }

    public String getOrderId() {
        return orderId;
    }

    public UUID getManagerId() {
        return managerId;
    }

    public int getActionsCount() {
        return actionsCount == null ? 0 : actionsCount;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public Specification getSpecification() {
        return specification;
    }

    public Model getModel() {
        return model;
    }

    public Venue getVenue() {
        return venue;
    }

    public Access getAccess() {
        return access;
    }

    public Config getConfig() {
        return config;
    }

    public List<SubscriptionPlan> getSubscriptionPlans() {
        return subscriptionPlans;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Sets the device's passwords, which are then sent with an update.
     */
    public void applyCredentials(Credentials credentials) {
        password = credentials.getPassword();
        masterPassword = credentials.getMasterPassword();
    }

    public static class Builder {

        private final Device device = new Device();

        public Builder id(UUID id) {
            device.id = id;
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            device.uniqueId = uniqueId;
            return this;
        }

        public Builder mac(String mac) {
            device.mac = mac;
            return this;
        }

        public Builder alias(String alias) {
            device.alias = alias;
            return this;
        }

        public Builder latitude(String latitude) {
            device.latitude = latitude;
            return this;
        }

        public Builder longitude(String longitude) {
            device.longitude = longitude;
            return this;
        }

        public Builder firmware(String firmware) {
            device.firmware = firmware;
            return this;
        }

        public Builder secureNamespace(String secureNamespace) {
            device.secureNamespace = secureNamespace;
            return this;
        }

        public Builder secureProximity(UUID secureProximity) {
            device.secureProximity = secureProximity;
            return this;
        }

        public Builder orderId(String orderId) {
            device.orderId = orderId;
            return this;
        }

        public Builder managerId(UUID managerId) {
            device.managerId = managerId;
            return this;
        }

        public Builder actionsCount(int actionsCount) {
            device.actionsCount = actionsCount;
            return this;
        }

        public Builder deviceType(DeviceType deviceType) {
            device.deviceType = deviceType;
            return this;
        }

        public Builder specification(Specification specification) {
            device.specification = specification;
            return this;
        }

        public Builder model(Model model) {
            device.model = model;
            return this;
        }

        public Builder venue(Venue venue) {
            device.venue = venue;
            return this;
        }

        public Builder access(Access access) {
            device.access = access;
            return this;
        }

        public Builder config(Config config) {
            device.config = config;
            return this;
        }

        public Builder subscriptionPlans(List<SubscriptionPlan> subscriptionPlans) {
            device.subscriptionPlans = subscriptionPlans == null ? null : new ArrayList<>(subscriptionPlans);
            return this;
        }

        public Builder tags(List<String> tags) {
            device.tags = tags == null ? null : new ArrayList<>(tags);
            return this;
        }

        public Device build() {
            return copy(device, Device.class);
        }
    }
}
