// Stand-in for Google Maps' marker options (Google Maps needs Google Play services, which the host lacks).
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

public class MarkerSpec {

    LatLng position = null;
    String title = null;

    public MarkerSpec position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerSpec title(String title) {
        this.title = title;
        return this;
    }
}
