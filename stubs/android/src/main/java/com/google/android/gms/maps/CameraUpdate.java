// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps): the real
// library needs Google Play services and a map renderer, which are not available in a form that
// runs here. Nothing is drawn; the map only keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move. Here it only keeps what it was made from. */
public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /** Stand-in only: the bounds the camera is to show. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Stand-in only: the padding in pixels around the bounds. */
    public int getPadding() {
        return padding;
    }
}
