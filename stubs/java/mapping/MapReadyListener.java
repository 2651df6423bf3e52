// Stand-in for Google Maps' map-ready callback (Google Maps needs Google Play services, which the host lacks).
package mapping;

public interface MapReadyListener {

    void onMapReady(MapControl map);
}
