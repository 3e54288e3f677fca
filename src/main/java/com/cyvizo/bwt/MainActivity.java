package com.cyvizo.bwt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.cyvizo.bwt.objects.BWTLocation;
import com.cyvizo.bwt.objects.BorderListAdapter;
import com.cyvizo.bwt.objects.GetPushpinsTask;
import com.cyvizo.bwt.objects.HomeInfoWindowAdapter;
import com.cyvizo.bwt.objects.CyvizoApp;

//The activity setup for location / direction related actions
//Such as map / listview
public class MainActivity extends FragmentActivity {
    private GoogleMap mMap;
    /**
     * Built lazily and reused for every marker by getPushpinBitmap.
     */
    private Bitmap pushpin = null;

    //Track the last marker click for clearing the window
    private Marker lastClickedMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getActionBar().setTitle(CyvizoApp.getFriendlyMode());

        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.main_map))
                .getMap();

        mMap.setMyLocationEnabled(true);

        mMap.setInfoWindowAdapter(new HomeInfoWindowAdapter(this));
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default click behaviour, which shows the info
                // window and moves to the marker.
                lastClickedMarker = marker;

                return false;
            }
        });
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent i = new Intent(MainActivity.this, DetailsActivity.class);

                //Get the location serialized to string from the marker snippet
                String loc = marker.getSnippet();

                //Put the location in with the intent and open the details activity
                i.putExtra("loc", loc);

                startActivity(i);
            }
        });

        //Zoom out most the way by default
        double lat = 49.607839;
        double lng = -96.407389;
        float zoom = 3;

        //Check if we have a lat and lng from parent, override
        Bundle extras = getIntent().getExtras();
        // When extras exist, both values are read. Bundle.getDouble gives 0.0 for a missing key.
        if (extras != null) {
            lat = extras.getDouble("lat");
            lng = extras.getDouble("lng");
            //If we have a location from parent, zoom in
            zoom = 12;
        }

        //Do the initial setup, zooming to the right place and loading pins
        setupMap(lat, lng, zoom);

        AdView mAdView = (AdView) findViewById(R.id.main_ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Pins load only from onFinish. A cancelled camera animation loads no pins.
     */
    private void setupMap(double lat, double lng, float zoom) {
        //Zoom to the location in question, and scatter the pushpins after animation finishes
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                //Now scatter the pushpins
                loadPins();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void loadPins() {
        ProgressBar pb = (ProgressBar) findViewById(R.id.progress);
        pb.setVisibility(View.VISIBLE);
        // Remove the existing markers first so a reload doesn't stack duplicates.
        mMap.clear();

        //Load the pushpins themselves
        GetPushpinsTask task = new GetPushpinsTask(this);
        // The result comes back through locationsRetrieved on the UI thread.
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate my actionbar
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_switch_direction) {
            // The mode is global in CyvizoApp. Any open info window and the list rows were drawn
            // with the old mode, so they are hidden or redrawn below.
            CyvizoApp.switchMode();

            getActionBar().setTitle(CyvizoApp.getFriendlyMode());
            if (lastClickedMarker != null)
                lastClickedMarker.hideInfoWindow();

            //Refresh the list view with the current mode
            ListView lv = (ListView) findViewById(R.id.list_view);
            lv.invalidateViews();

            return true;
        } else if (id == R.id.action_switch_view) {
            //Switch from the map to the list view or back to the map if applicable
            if (item.getTitle().equals(getString(R.string.list_view))) {
                item.setTitle(getString(R.string.map_view));
                item.setIcon(R.drawable.ic_action_map);
                LinearLayout ll = (LinearLayout) findViewById(R.id.list_view_container);
                ll.setVisibility(View.VISIBLE);
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_map);
                f.getView().setVisibility(View.GONE);
            } else if (item.getTitle().equals(getString(R.string.map_view))) {
                item.setTitle(getString(R.string.list_view));
                item.setIcon(R.drawable.ic_action_view_as_list);
                LinearLayout ll = (LinearLayout) findViewById(R.id.list_view_container);
                ll.setVisibility(View.GONE);
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_map);
                f.getView().setVisibility(View.VISIBLE);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A null array leaves the map empty and the list unchanged, but still hides the progress bar.
     */
    public void locationsRetrieved(BWTLocation[] locs) {
        if (locs != null) {
            Gson gson = new Gson();

            for (final BWTLocation point : locs) {
                // Each marker's snippet carries its location as JSON. HomeInfoWindowAdapter and
                // the info window click read it back.
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(point.latitude, point.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(getPushpinBitmap()))
                                //Serialize this location object to json for details page
                        .snippet(gson.toJson(point))
                );
            }
        }

        ProgressBar pb = (ProgressBar) findViewById(R.id.progress);
        pb.setVisibility(View.GONE);

        if (locs != null) {
            ListView lv = (ListView) findViewById(R.id.list_view);
            BorderListAdapter adapter = new BorderListAdapter(this, R.layout.border_row, R.id.border_row_name, locs);
            lv.setAdapter(adapter);
        }
    }

    private Bitmap getPushpinBitmap() {
        if (pushpin == null) {
            //Resize the pushpin for the screen density
            Drawable img = getResources().getDrawable(R.drawable.pushpin);
            Bitmap b = ((BitmapDrawable) img).getBitmap();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Base size is 25x37 scaled by scaledDensity, which includes the user's font scale.
            // For example, at 2.0 the pin is 50x74 px; the int cast truncates fractions.
            int height = (int) (37 * metrics.scaledDensity);
            int width = (int) (25 * metrics.scaledDensity);
            // false selects unfiltered, nearest-neighbour scaling.
            pushpin = Bitmap.createScaledBitmap(b, width, height, false);
        }
        return pushpin;
    }
}
