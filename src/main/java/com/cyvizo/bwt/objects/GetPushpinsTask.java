package com.cyvizo.bwt.objects;

import android.os.AsyncTask;

import com.cyvizo.bwt.MainActivity;
import com.cyvizo.bwt.utilities.HttpHelper;

//Task to grab pushpins from server
public class GetPushpinsTask extends AsyncTask<Void, Void, BWTLocation[]> {

    //Load a reference to the originating activity so we can respond to it
    private MainActivity context;

    public GetPushpinsTask(MainActivity cxt) {
        context = cxt;
    }

    @Override
    protected BWTLocation[] doInBackground(Void... voids) {
        // Runs off the UI thread. A null result is passed on as is.
        return HttpHelper.getLocations();
    }

    //When we're done give the pushpins back to the related page
    @Override
    protected void onPostExecute(BWTLocation[] results) {
        // locationsRetrieved treats null as no locations and still hides the progress bar.
        context.locationsRetrieved(results);
    }
}
