// Stand-in for Google Maps' marker (Google Maps needs Google Play services, which the host lacks).
package com.google.android.gms.maps.model;

/**
 * A marker placed on the map; showing its info window shows its title.
 */
public class Marker {

    private final MarkerOptions spec;
    private boolean infoWindowShown = false;

    public Marker(MarkerOptions spec) {
        this.spec = spec;
    }

    public LatLng getPosition() {
        return spec.position;
    }

    public String getTitle() {
        return spec.title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
