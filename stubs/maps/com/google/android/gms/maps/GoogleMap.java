// Stand-in for Google Maps: keeps what the app draws (markers, lines, camera, map type) and lists
// it as text in the map's view, so that a run and a test can read it. It renders no map.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget;
    private float zoom = 2f, maxZoom = 21f;
    private boolean myLocationEnabled;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        show();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            zoom = Math.min(update.zoom, maxZoom);
        }
        show();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public int getMapType() {
        return mapType;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    private void show() {
        StringBuilder text = new StringBuilder("Map stand-in, type " + mapType);
        if (cameraTarget != null) {
            text.append(", camera ").append(cameraTarget).append(" zoom ").append(zoom);
        }
        text.append("\n").append(markers.size()).append(" markers, ").append(polylines.size()).append(" lines");
        for (Marker marker : markers) {
            text.append("\n").append(marker);
            if (marker.getIcon() != null && marker.getIcon().resourceId != 0) {
                text.append(" icon ").append(view.getResources().getResourceEntryName(marker.getIcon().resourceId));
            }
        }
        view.setText(text);
    }
}
