// Stand-in for Google Maps' marker (a renderer, not to be had here): the info window open for it
// is the view of the map that carries it as its tag.
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

public final class Marker {
    private final String snippet;
    private final ViewGroup mapView;

    public Marker(String snippet, ViewGroup mapView) {
        this.snippet = snippet;
        this.mapView = mapView;
    }

    public String getSnippet() {
        return snippet;
    }

    public void hideInfoWindow() {
        View window = mapView.findViewWithTag(this);
        if (window != null)
            mapView.removeView(window);
    }
}
