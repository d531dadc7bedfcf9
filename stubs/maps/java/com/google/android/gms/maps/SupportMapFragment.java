/*
 * Stand-in for Google Maps (Play services): not the real library, which needs the Play services
 * app and a renderer. Only the members the app calls; it keeps what it is given and draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment that holds one {@link MapView}. */
public class SupportMapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return vista();
    }

    private MapView vista() {
        if (mapView == null) mapView = new MapView(getActivity());
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        vista().getMapAsync(callback);
    }
}
