package com.cyvizo.bwt.objects;

import android.os.AsyncTask;

import com.cyvizo.bwt.DetailsActivity;
import com.cyvizo.bwt.utilities.HttpHelper;

//Task to grab wait time details for a given location
public class GetDetailsTask extends AsyncTask<String, Void, BWTWaitTimes> {

    //Load a reference to the originating activity so we can respond to it
    private DetailsActivity context;

    /**
     * Results are delivered on the UI thread to this activity's detailsObtained.
     */
    public GetDetailsTask(DetailsActivity cxt) {
        context = cxt;
    }

    @Override
    protected BWTWaitTimes doInBackground(String... params) {
        // Expects the name then cantousid. Fewer than two params throws
        // ArrayIndexOutOfBoundsException.
        return HttpHelper.getWaitTimes(params[0], params[1]);
    }

    //When we're done give the wait times back to the related page
    @Override
    protected void onPostExecute(BWTWaitTimes result) {
        // A null result is passed on; detailsObtained treats it as no data.
        context.detailsObtained(result);
    }
}
