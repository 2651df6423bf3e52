// Stand-in for Google Maps' map (Google Maps needs Google Play services, which the host lacks): it
// keeps the camera, the marker and the click listener that the app sets, and shows the marker's
// title in the fragment's placeholder.
package mapping;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import mapmodel.MapMarker;
import mapmodel.MarkerSpec;

public class MapControl {

    public interface MapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final TextView placeholder;
    private MapClickListener clickListener = null;
    private CameraUpdates camera = null;
    private MapMarker marker = null;

    public MapControl(TextView placeholder) {
        this.placeholder = placeholder;
    }

    public MapClickListener getOnMapClickListener() {
        return clickListener;
    }

    public CameraUpdates getCamera() {
        return camera;
    }

    public MapMarker getMarker() {
        return marker;
    }

    public void setOnMapClickListener(MapClickListener listener) {
        clickListener = listener;
    }

    public void moveCamera(CameraUpdates update) {
        camera = update;
    }

    public MapMarker addMarker(MarkerSpec spec) {
        marker = new MapMarker(spec);
        if (placeholder != null) placeholder.setText(marker.getTitle());
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }
}
