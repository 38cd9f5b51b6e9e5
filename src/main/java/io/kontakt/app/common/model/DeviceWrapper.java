/*
 * Pairs a cloud Device with an enabled flag and its REST and location sync states, and can be
 * passed through a Parcel. Instances come from the Builder or from a Parcel written by
 * writeToParcel, and those two paths must use the same field order. After construction, only the
 * REST status and the enabled flag can change.
 */
package io.kontakt.app.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.sync.model.RestSyncStatus;

public class DeviceWrapper implements Parcelable {

    public static final Creator<DeviceWrapper> CREATOR
            = new Creator<DeviceWrapper>() {
        @Override
        public DeviceWrapper createFromParcel(Parcel in) {
            return new DeviceWrapper(in);
        }

        @Override
        public DeviceWrapper[] newArray(int size) {
            return new DeviceWrapper[size];
        }
    };

    private Device device;
    /**
     * Both constructors overwrite this default, so it never survives. The Builder path takes the
     * Builder's flag, which is false unless setEnabled(1) was called.
     */
    private boolean enabled = true;
    private RestSyncStatus restSyncStatus;
    private LocationSyncStatus locationSyncStatus;

    protected DeviceWrapper(Parcel in) {
        device = in.readParcelable(Device.class.getClassLoader());
        // Enums are written as ordinals, with -1 encoding null, so the enum constant order must be
        // the same on both sides of the Parcel.
        int tmpRestSyncStatus = in.readInt();
        restSyncStatus = tmpRestSyncStatus == -1 ? null : RestSyncStatus.values()[tmpRestSyncStatus];
        int tmpLocationSyncStatus = in.readInt();
        locationSyncStatus = tmpLocationSyncStatus == -1 ? null : LocationSyncStatus.values()[tmpLocationSyncStatus];
        // The read order (device, REST status, location status, enabled) must match writeToParcel
        // exactly.
        enabled = in.readByte() != 0;
    }

    private DeviceWrapper(Builder builder) {
        this.device = builder.device;
        this.restSyncStatus = builder.restSyncStatus;
        this.enabled = builder.enabled;
        this.locationSyncStatus = builder.locationSyncStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(restSyncStatus == null ? -1 : restSyncStatus.ordinal());
        dest.writeInt(locationSyncStatus == null ? -1 : locationSyncStatus.ordinal());
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public Device getDevice() {
        return device;
    }

    public RestSyncStatus getRestSyncStatus() {
        return restSyncStatus;
    }

    public LocationSyncStatus getLocationSyncStatus() {
        return locationSyncStatus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRestSyncStatus(RestSyncStatus restSyncStatus) {
        this.restSyncStatus = restSyncStatus;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class Builder {

        private Device device;
        private RestSyncStatus restSyncStatus;
        /**
         * Defaults to false, so a wrapper built without setEnabled is disabled.
         */
        private boolean enabled;
        private LocationSyncStatus locationSyncStatus;

        public Builder setDevice(Device device) {
            this.device = SDKPreconditions.checkNotNull(device);
            return this;
        }

        /**
         * Each setter passes its argument through SDKPreconditions.checkNotNull before storing it.
         * A status that is never set stays null and is parcelled as -1.
         */
        public Builder setRestSyncStatus(RestSyncStatus restSyncStatus) {
            this.restSyncStatus = SDKPreconditions.checkNotNull(restSyncStatus);
            return this;
        }

        public Builder setLocationSyncStatus(LocationSyncStatus locationSyncStatus) {
            this.locationSyncStatus = SDKPreconditions.checkNotNull(locationSyncStatus);
            return this;
        }

        /**
         * Only 1 means enabled; 0, 2 or -1 all give false.
         */
        public Builder setEnabled(int enabled) {
            this.enabled = (enabled == 1);
            return this;
        }

        public DeviceWrapper build() {
            return new DeviceWrapper(this);
        }
    }
}
