// Stand-in for Google Maps' camera update (Google Maps needs Google Play services, which the host lacks).
package mapping;

import com.google.android.gms.maps.model.LatLng;

/**
 * How close the camera is to look.
 */
public class CameraUpdates {

    public final float zoom;

    private CameraUpdates(float zoom) {
        this.zoom = zoom;
    }

    public static CameraUpdates forLocation(LatLng target, float zoom) {
        return new CameraUpdates(zoom);
    }
}
