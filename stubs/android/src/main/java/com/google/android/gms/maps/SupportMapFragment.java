// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps): the real
// library needs Google Play services and a map renderer, which are not available in a form that
// runs here. Nothing is drawn; the map only keeps what it is given.
//
// Its view is an empty FrameLayout. getMapAsync hands the fragment's GoogleMap to the callback
// on the main looper (posted, as the real one calls back later); a run may also read the map
// directly with getMap().
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Stand-in only: this fragment's map. */
    public GoogleMap getMap() {
        return map;
    }
}
