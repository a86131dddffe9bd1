// Stand-in for Google Maps' GoogleMap: keeps its markers, camera target and zoom and settings, and lists them in a plain text view; no tiles.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(this);
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom;
    private boolean myLocationEnabled;
    /** The fragment's view that shows this map, once it exists. */
    TextView view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        // A marker without a position is accepted and listed as null; the real map throws for it.
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        markers.add(marker);
        refresh();
        return marker;
    }

    public void clear() {
        markers.clear();
        refresh();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            // Any zoom is kept; the real map clamps it to its zoom range.
            cameraZoom = update.zoom;
        }
        refresh();
    }

    /** Moves at once: there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No permission check: the real map throws SecurityException without location permission.
        myLocationEnabled = enabled;
        refresh();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void refresh() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append("Camera: ").append(cameraTarget).append(" zoom ").append(cameraZoom).append('\n');
        text.append("My location: ").append(myLocationEnabled ? "on" : "off").append('\n');
        text.append("Compass: ").append(uiSettings.compassEnabled ? "on" : "off")
                .append(", my-location button: ").append(uiSettings.myLocationButtonEnabled ? "on" : "off")
                .append(", zoom controls: ").append(uiSettings.zoomControlsEnabled ? "on" : "off").append('\n');
        text.append("Markers: ").append(markers.size());
        for (Marker marker : markers) {
            text.append('\n').append("- ").append(marker);
        }
        view.setText(text);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
