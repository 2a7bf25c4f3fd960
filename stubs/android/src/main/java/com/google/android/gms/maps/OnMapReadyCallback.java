// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps): the real
// library needs Google Play services and a map renderer, which are not available in a form that
// runs here. Nothing is drawn; the map only keeps what it is given.
package com.google.android.gms.maps;

/** Receives the map once it is ready (see SupportMapFragment.getMapAsync). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
