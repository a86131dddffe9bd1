// Stand-in for Google Maps' Marker: a marker kept by the stand-in GoogleMap, with its info-window state.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;
    private final Runnable onChange;

    /** Made by the stand-in GoogleMap; onChange redraws the map's listing. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.position;
        this.title = options.title;
        this.onChange = onChange;
    }

    /** Nothing in the app sets a tag, so there is never one. */
    public Object getTag() {
        return null;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.run();
    }

    @Override
    public String toString() {
        return title + " at " + position + (infoWindowShown ? " (info window shown)" : "");
    }
}
