// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A firmware release offered for some devices; its name is the version it installs.
 */
public class Firmware extends JsonModel {

    public static final Creator<Firmware> CREATOR = creator(Firmware.class);

    private UUID id;
    private String name;
    private String description;
    private String validVersions;
    private String fileUrl;
    private DeviceType deviceType;
    private List<String> deviceUniqueIds;
    private Boolean important;
    private Boolean scheduled;
    private Boolean optional;

    public static Builder builder() {
        return new Builder();
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getValidVersions() {
        return validVersions;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * The extension of the file that the file URL names, "bin" when it has none.
     */
    public String getFileExtension() {
        String path = fileUrl == null ? "" : fileUrl.replaceAll("[?#].*", "");
        String file = path.substring(path.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        return dot >= 0 && dot < file.length() - 1 ? file.substring(dot + 1) : "bin";
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public List<String> getDeviceUniqueIds() {
        return deviceUniqueIds == null ? Collections.<String>emptyList() : deviceUniqueIds;
    }

    public boolean isImportant() {
        return Boolean.TRUE.equals(important);
    }

    public boolean isScheduled() {
        return Boolean.TRUE.equals(scheduled);
    }

    public boolean isOptional() {
        return Boolean.TRUE.equals(optional);
    }

    public static class Builder {

        private final Firmware firmware = new Firmware();

        public Builder id(UUID id) {
            firmware.id = id;
            return this;
        }

        public Builder name(String name) {
            firmware.name = name;
            return this;
        }

        public Builder description(String description) {
            firmware.description = description;
            return this;
        }

        public Builder validVersions(String validVersions) {
            firmware.validVersions = validVersions;
            return this;
        }

        public Builder fileUrl(String fileUrl) {
            firmware.fileUrl = fileUrl;
            return this;
        }

        public Builder deviceType(DeviceType deviceType) {
            firmware.deviceType = deviceType;
            return this;
        }

        public Builder devices(Collection<String> deviceUniqueIds) {
            firmware.deviceUniqueIds = deviceUniqueIds == null ? null : new ArrayList<>(deviceUniqueIds);
            return this;
        }

        public Builder important(boolean important) {
            firmware.important = important;
            return this;
        }

        public Builder scheduled(boolean scheduled) {
            firmware.scheduled = scheduled;
            return this;
        }

        public Builder optional(boolean optional) {
            firmware.optional = optional;
            return this;
        }

        public Firmware build() {
            return copy(firmware, Firmware.class);
        }
    }
}
