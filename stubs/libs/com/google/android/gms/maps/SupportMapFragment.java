/*
 * Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment, which no package
 * registry serves. Written for this app from its call sites; not the library's code.
 * It renders no map: its view is a plain empty View, and getMapAsync hands over one GoogleMap
 * stand-in per fragment (see GoogleMap), posted to the main thread.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** Calls callback.onMapReady with this fragment's map on a later turn of the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
