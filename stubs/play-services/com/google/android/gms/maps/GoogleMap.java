// Stand-in for Google Maps' map (a renderer and a service, not to be had here). It draws no tiles
// and no location layer: the camera is where it was last sent, each marker is a clickable image
// in the map's view, and a click on it opens the marker's info window in that view, one at a time.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final FrameLayout view;
    private CameraPosition camera;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private View infoWindow;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    // No animation: the camera is there at once, then the callback finishes.
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        camera = update.position;
        callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        // This gives null until the first animateCamera, whereas Google Maps always reports a
        // position.
        return camera;
    }

    public void clear() {
        view.removeAllViews();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getSnippet(), view);
        ImageView pin = new ImageView(view.getContext());
        pin.setImageBitmap(options.getIcon().bitmap);
        pin.setOnClickListener(v -> {
            // An unhandled click only opens the window here. Google Maps also centers the camera
            // on the marker.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                showInfoWindow(marker);
        });
        view.addView(pin);
        return marker;
    }

    private void showInfoWindow(Marker marker) {
        if (infoWindow != null)
            view.removeView(infoWindow);
        infoWindow = infoWindowAdapter.getInfoWindow(marker);
        // If both adapter methods give null, Google Maps shows its default window, but here there
        // is no such fallback.
        if (infoWindow == null)
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        infoWindow.setTag(marker);
        infoWindow.setOnClickListener(v -> {
            if (infoWindowClickListener != null)
                infoWindowClickListener.onInfoWindowClick(marker);
        });
        view.addView(infoWindow);
    }
}
