// Stand-in for Google Maps' camera update (Google Maps needs Google Play services, which the host lacks).
package mapping;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where the camera is to look and how close.
 */
public class CameraUpdates {

    public final LatLng target;
    public final float zoom;

    private CameraUpdates(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraUpdates forLocation(LatLng target, float zoom) {
        return new CameraUpdates(target, zoom);
    }
}
