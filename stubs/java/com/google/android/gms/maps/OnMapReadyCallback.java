// Stand-in for Google Maps' map-ready callback (Google Maps needs Google Play services, which the host lacks).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
