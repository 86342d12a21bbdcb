// Stand-in for Google Maps: a marker icon, a drawable resource or a default pin of a hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
