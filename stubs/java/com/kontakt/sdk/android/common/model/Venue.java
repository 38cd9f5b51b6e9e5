// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import java.util.UUID;

public class Venue extends JsonModel {

    public static final Creator<Venue> CREATOR = creator(Venue.class);

    private UUID id;
    private UUID managerId;
    private String name;
    private String description;
    private String coverType;
    private String imageUrl;
    private String latitude;
    private String longitude;
    private Integer devicesCount;
    private Access access;

    public UUID getId() {
        return id;
    }

    public UUID getManagerId() {
        return managerId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverType() {
        return coverType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getDevicesCount() {
        return devicesCount == null ? 0 : devicesCount;
    }

    public Access getAccess() {
        return access;
    }

    public static class Builder {

        private final Venue venue = new Venue();

        public Builder id(UUID id) {
            venue.id = id;
            return this;
        }

        public Builder managerId(UUID managerId) {
            venue.managerId = managerId;
            return this;
        }

        public Builder name(String name) {
            venue.name = name;
            return this;
        }

        public Builder description(String description) {
            venue.description = description;
            return this;
        }

        public Builder coverType(String coverType) {
            venue.coverType = coverType;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            venue.imageUrl = imageUrl;
            return this;
        }

        public Builder latitude(String latitude) {
            venue.latitude = latitude;
            return this;
        }

        public Builder longitude(String longitude) {
            venue.longitude = longitude;
            return this;
        }

        public Builder devicesCount(int devicesCount) {
            venue.devicesCount = devicesCount;
            return this;
        }

        public Builder access(Access access) {
            venue.access = access;
            return this;
        }

        public Venue build() {
            return copy(venue, Venue.class);
        }
    }
}
