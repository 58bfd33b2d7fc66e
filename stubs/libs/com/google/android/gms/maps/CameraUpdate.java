/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate, which no package
 * registry serves. Written for this app from its call sites; not the library's code.
 * Holds what CameraUpdateFactory was given, so a test can read it: either a point (getLatLng)
 * or bounds with padding (getBounds, getPadding); the other getter returns null.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng latLng;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng latLng, LatLngBounds bounds, int padding) {
        this.latLng = latLng;
        this.bounds = bounds;
        this.padding = padding;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }
}
