// Stand-in for Google Play services' LocationRequest: a request for location updates (defaults only).
package com.google.android.gms.location;

public final class LocationRequest {

    public LocationRequest() {
    }
}
