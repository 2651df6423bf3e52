// Stand-in for Google Maps' marker options (Google Maps needs Google Play services, which the host lacks).
package com.google.android.gms.maps.model;

public class MarkerOptions {

    LatLng position = null;
    String title = null;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
