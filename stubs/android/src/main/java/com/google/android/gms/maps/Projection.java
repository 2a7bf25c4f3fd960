// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps): the map's
// projection between coordinates and screen points. Nothing is drawn here, so every coordinate
// stands at the map view's top left corner.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    Projection() {
    }

    public Point toScreenLocation(LatLng location) {
        return new Point(0, 0);
    }
}
