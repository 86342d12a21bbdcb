// Stand-in for Google Maps: a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /**
     * Google Maps's Marker has no icon getter; this stub adds one.
     */
    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    @Override
    public String toString() {
        return (options.title != null ? options.title + " " : "") + options.position
                + (options.snippet != null ? " " + options.snippet.replace('\n', ' ') : "");
    }
}
