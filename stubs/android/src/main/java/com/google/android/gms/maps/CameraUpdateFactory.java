// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps): the real
// library needs Google Play services and a map renderer, which are not available in a form that
// runs here. Nothing is drawn; the map only keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** A move that shows the bounds, with padding pixels around them. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
