// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps): the real
// library needs Google Play services and a map renderer, which are not available in a form that
// runs here. Nothing is drawn; the map only keeps what it is given.
//
// For a run: getMarkers() lists the markers, getCameraUpdate() is the last camera move,
// clickMarker(marker) taps a marker (marker-click listener, then, unless it consumed the tap,
// the info window is shown through the InfoWindowAdapter), getInfoWindowView() is the view the
// adapter gave for the shown info window, and clickInfoWindow(marker) taps that info window.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        /** @return true if the tap was consumed (then no info window is shown) */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** Gives the view of a marker's info window: the whole window, or else only its contents. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate cameraUpdate;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    public Projection getProjection() {
        return new Projection();
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    // ---- stand-in only: what a run reads and does ----

    /** The markers added so far, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The last camera move, or null. */
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    /**
     * Taps a marker: the marker-click listener is called; unless it returns true, the marker's
     * info window is shown, as the real map does by default (the camera is not moved here).
     *
     * @return what the listener returned (false without a listener)
     */
    public boolean clickMarker(Marker marker) {
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            showInfoWindow(marker);
        }
        return consumed;
    }

    /** Taps the info window of a marker: the info-window-click listener is called, if set. */
    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** Shows a marker's info window; the view comes from the InfoWindowAdapter if one is set. */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        infoWindowView = view;
    }

    public void hideInfoWindow() {
        infoWindowMarker = null;
        infoWindowView = null;
    }

    /** The marker whose info window is shown, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The adapter's view for the shown info window, or null (none shown, or default window). */
    public View getInfoWindowView() {
        return infoWindowView;
    }
}
