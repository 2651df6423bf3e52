// Stand-in for Google Maps' map (Google Maps needs Google Play services, which the host lacks): it
// keeps the camera, the marker and the click listener that the app sets, and shows the marker's
// title in the fragment's placeholder.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final TextView placeholder;
    private OnMapClickListener clickListener = null;
    private CameraUpdate camera = null;
    private Marker marker = null;

    public GoogleMap(TextView placeholder) {
        this.placeholder = placeholder;
    }

    public OnMapClickListener getOnMapClickListener() {
        return clickListener;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Marker addMarker(MarkerOptions spec) {
        // Only the latest marker is kept here; Google Maps keeps every added one.
        marker = new Marker(spec);
        if (placeholder != null) placeholder.setText(marker.getTitle());
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }
}
