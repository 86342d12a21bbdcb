// Stand-in for Google Maps: keeps what the app draws (markers, lines, camera, map type) and lists
// it as text in the map's view, so that a run and a test can read it. It renders no map. A tap on
// a marker's entry opens its info window below it, from the app's InfoWindowAdapter as on a device.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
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

    private final LinearLayout view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget;
    private float zoom = 2f, maxZoom = 21f;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    GoogleMap(LinearLayout view) {
        this.view = view;
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    /**
     * Returns void in this stub, whereas Google Maps' addPolyline returns the Polyline it draws.
     */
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
        // Jumps straight to the target, unlike Google Maps, which moves the camera through an
        // animation. Here the new camera is in the listing as soon as the call returns.
        moveCamera(update);
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    /** The device's location layer; the stand-in has no location to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    private TextView line(CharSequence text) {
        TextView line = new TextView(view.getContext());
        line.setText(text);
        view.addView(line);
        return line;
    }

    /** The info window: the adapter's own, else its contents in the default frame, else title and snippet. */
    private void openInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle() + (marker.getSnippet() != null ? "\n" + marker.getSnippet() : ""));
            window = text;
        }
        show();
        window.setBackgroundColor(0xFFFFF8E1);
        view.addView(window, 3 + 2 * markers.indexOf(marker)); // under the marker's label and detail lines
    }

    private void show() {
        view.removeAllViews();
        line("Map stand-in, type " + (mapType == MAP_TYPE_HYBRID ? "hybrid" : "normal")
                + (cameraTarget != null ? ", camera " + cameraTarget + " zoom " + zoom : "")
                + "\n" + markers.size() + " markers, " + polylines.size() + " lines");
        for (Marker marker : markers) {
            line("Marker " + (markers.indexOf(marker) + 1)).setOnClickListener(v -> openInfoWindow(marker));
            String icon = marker.getIcon() == null ? "" : marker.getIcon().resourceId != 0
                    ? " icon " + view.getResources().getResourceEntryName(marker.getIcon().resourceId) : " hue " + marker.getIcon().hue;
            line(marker + icon);
        }
        for (PolylineOptions polyline : polylines) {
            line("Line " + (polylines.indexOf(polyline) + 1) + " " + polyline);
        }
    }
}
