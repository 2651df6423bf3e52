// Stand-in for Google Maps' MapFragment (Google Maps needs Google Play services, which the host
// lacks): a plain placeholder view; getMapAsync hands the app a GoogleMap that records what it does.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


public class MapFragment extends Fragment {

    private TextView placeholder = null;
    private GoogleMap map = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeholder = new TextView(inflater.getContext());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(200, 225, 200));
        placeholder.setTextColor(Color.BLACK);
        return placeholder;
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * Calls back at once here; Google Maps answers later, when ready.
     */
    public void getMapAsync(OnMapReadyCallback listener) {
        map = new GoogleMap(placeholder);
        listener.onMapReady(map);
    }
}
