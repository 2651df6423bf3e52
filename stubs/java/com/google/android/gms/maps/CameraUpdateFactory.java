// Stand-in for Google Maps' camera update factory (Google Maps needs Google Play services, which the host lacks).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    /**
     * The target is dropped here, unlike Google Maps, which centres on it.
     */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(zoom);
    }
}
