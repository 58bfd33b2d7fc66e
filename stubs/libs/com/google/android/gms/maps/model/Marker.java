/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker, which no package
 * registry serves. Written for this app from its call sites; not the library's code.
 * Remembers the options it was added with, its position and title (copied from those options
 * when added) and its tag.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final LatLng position;
    private final String title;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
