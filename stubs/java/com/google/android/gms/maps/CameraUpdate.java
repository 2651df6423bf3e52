// Stand-in for Google Maps' camera update (Google Maps needs Google Play services, which the host lacks).
package com.google.android.gms.maps;

/**
 * How close the camera is to look.
 */
public class CameraUpdate {

    public final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
