// Stand-in for Google Play services' LocationSettingsRequest: the location requests whose settings are checked.
package com.google.android.gms.location;

/**
 * The check only asks whether location is on, so the requests and the options are not kept.
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        /**
         * Always show the dialog that asks to turn location on.
         */
        public Builder setAlwaysShow(boolean alwaysShow) {
            // Ignored here; the real builder keeps the flag.
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
