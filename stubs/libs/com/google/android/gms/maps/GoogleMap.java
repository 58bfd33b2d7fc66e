/*
 * Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap, which no package
 * registry serves. Written for this app from its call sites; not the library's code.
 * It draws nothing. It keeps the markers added (getMarkers), the last camera update given to
 * moveCamera or animateCamera (getLastCameraUpdate, wasLastCameraUpdateAnimated) and the other
 * settings the app makes. A map-loaded callback is called on a later turn of the main thread,
 * as if the map had loaded at once.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate lastCameraUpdate;
    private boolean lastCameraUpdateAnimated;
    private int mapType;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private OnMarkerClickListener onMarkerClickListener;

    public GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers added so far, oldest first (read-only). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        lastCameraUpdate = update;
        lastCameraUpdateAnimated = false;
    }

    public void animateCamera(CameraUpdate update) {
        lastCameraUpdate = update;
        lastCameraUpdateAnimated = true;
    }

    /** The update last given to moveCamera or animateCamera, or null. */
    public CameraUpdate getLastCameraUpdate() {
        return lastCameraUpdate;
    }

    /** True if the last camera update came through animateCamera. */
    public boolean wasLastCameraUpdateAnimated() {
        return lastCameraUpdateAnimated;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }
}
