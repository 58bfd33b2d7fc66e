/*
 * Stand-in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback, which no package
 * registry serves. Written for this app from its call sites; not the library's code.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
