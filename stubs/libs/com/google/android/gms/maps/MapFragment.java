/*
 * Stand-in for Google Play services' com.google.android.gms.maps.MapFragment, which no package
 * registry serves. Written for this app from its call sites; not the library's code.
 * The app only creates one with newInstance(); it shows nothing.
 */
package com.google.android.gms.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
    public static MapFragment newInstance() {
        return new MapFragment();
    }
}
