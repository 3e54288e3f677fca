/*
 * Shows the wait times for one border crossing, received from the opening screen as a JSON extra
 * named "loc". onCreate decodes that location, then getWaitTimes starts a GetDetailsTask with its
 * name and id. The task calls detailsObtained on the UI thread, which fills in the text and
 * cross-fades from the spinner to the details. The refresh menu item repeats this cycle, first
 * fading the spinner back in over the details.
 */
package com.cyvizo.bwt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.cyvizo.bwt.objects.AppMode;
import com.cyvizo.bwt.objects.BWTLocation;
import com.cyvizo.bwt.objects.BWTWaitTimes;
import com.cyvizo.bwt.objects.GetDetailsTask;
import com.cyvizo.bwt.objects.CyvizoApp;

//Details of an individual border crossing location
//Times update on refresh
public class DetailsActivity extends Activity {

    private BWTLocation loc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        //Get the location object from parent and deserialize from json
        Bundle extras = getIntent().getExtras();
        // The caller must put the location JSON under "loc"; both the map info window and the list
        // rows do so.
        String json = extras.getString("loc");
        // Keeps the decoded location in the field loc for the title, the task arguments and the
        // city line.
        loc = new Gson().fromJson(json, BWTLocation.class);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(loc.name);

        //Get the wait times
        getWaitTimes(true);

        AdView mAdView = (AdView) findViewById(R.id.details_ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void getWaitTimes(boolean isStart) {
        //On refresh, hide the current details page and display the spinner
        if (!isStart) {
            final RelativeLayout rl = (RelativeLayout) findViewById(R.id.details_spinner);
            // Starting at alpha 0 before showing it makes the spinner fade in rather than flash at
            // full opacity.
            rl.setAlpha(0f);
            rl.setVisibility(View.VISIBLE);
            // Clearing the listener stops the GONE listener set in detailsObtained from hiding the
            // spinner again when this fade-in ends.
            rl.animate().alpha(1f).setDuration(500).setListener(null);

            final LinearLayout ll = (LinearLayout) findViewById(R.id.details_container);
            // The container only fades to alpha 0 and stays visible; detailsObtained later
            // animates it back to 1.
            ll.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
        }

        //Get the details / wait time information for this location
        GetDetailsTask task = new GetDetailsTask(this);
        // Argument order matters: the task passes params[0] as the name and params[1] as the id to
        // HttpHelper.getWaitTimes.
        task.execute(new String[]{loc.name, loc.cantousid});
    }

    //Called by the task retrieving wait time info
    public void detailsObtained(BWTWaitTimes result) {
        if (result != null) {
            TextView tvName = (TextView) findViewById(R.id.details_name);
            tvName.setText(loc.name);
            TextView tvCities = (TextView) findViewById(R.id.details_cities);
            // The mode is global, so this follows the direction last chosen on the map screen;
            // with CanadaToUS, cancity "A" and uscity "B" give "A to B".
            if (CyvizoApp.getMode() == AppMode.CanadaToUS)
                tvCities.setText(loc.cancity + " to " + loc.uscity);
            else
                tvCities.setText(loc.uscity + " to " + loc.cancity);

            TextView tvLastUpdated = (TextView) findViewById(R.id.details_lastupdated);
            tvLastUpdated.setText(result.LastUpdated);
            TextView tvPassenger = (TextView) findViewById(R.id.details_passenger);
            tvPassenger.setText(result.Passenger);
            TextView tvCommercial = (TextView) findViewById(R.id.details_commercial);
            tvCommercial.setText(result.Commercial);
        }
        //Switch the spinner with the show results
        final LinearLayout ll = (LinearLayout) findViewById(R.id.details_container);
        // This runs even when result is null, so the spinner always clears and the earlier text
        // stays shown.
        ll.setAlpha(0f);
        ll.setVisibility(View.VISIBLE);
        ll.animate().alpha(1f).setDuration(500).setListener(null);

        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.details_spinner);
        rl.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the faded spinner from the layout once it is invisible.
                rl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_refresh) {
            // Passing false runs the refresh path, which fades the spinner in over the current
            // details.
            getWaitTimes(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
