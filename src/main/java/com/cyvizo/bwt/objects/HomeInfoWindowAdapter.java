package com.cyvizo.bwt.objects;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.cyvizo.bwt.R;

//Handle the display of info windows when a user clicks a marker at the home screen
public class HomeInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Activity context;

    public HomeInfoWindowAdapter(Activity cxt) {
        context = cxt;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map draw its default window frame around getInfoContents.
        return null;
    }

    //Retrieve the snippet from the marker clicked, this contains the JSON representation of what user clicked
    @Override
    public View getInfoContents(Marker marker) {
        View root = context.getLayoutInflater().inflate(R.layout.infowindow, null);

        //Use Gson to deserialize the JSON object back into a BWTLocation object for this marker
        BWTLocation loc = new Gson().fromJson(marker.getSnippet(), BWTLocation.class);

        TextView tvName = (TextView) root.findViewById(R.id.infowindow_name);
        tvName.setText(loc.name);
        TextView tvCities = (TextView) root.findViewById(R.id.infowindow_cities);
        // The mode is read on every render, so the window reflects a direction switch once it is
        // reopened.
        if (CyvizoApp.getMode() == AppMode.CanadaToUS)
            tvCities.setText(loc.cancity + " to " + loc.uscity);
        else
            tvCities.setText(loc.uscity + " to " + loc.cancity);

        return root;
    }
}
