/*
 * Runs the app once under Robolectric against the data file as shipped, not a temporary copy, and
 * reports to standard output instead of asserting anything.
 */
package com.cyvizo.bwt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import bwtserver.WaitTimesServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start, doing the host's part: it starts the wait-times server stand-in, launches the
// manifest's launcher activity, runs the main looper until the crossings have arrived, and prints
// the action bar title and each list row. Left out of the plain test run; README gives its command.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = WaitTimesServer.start(Paths.get("stubs/server/bwtserver/crossings.json"));
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is started, not a class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // idle() runs only tasks already due, without moving the looper clock. After 300 rounds
        // the loop gives up silently and prints whatever is shown.
        for (int i = 0; i < 300 && activity.findViewById(R.id.progress).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server can stop here because the rows are already loaded.
        server.stop(0);

        System.out.println(activity.getActionBar().getTitle());
        ListView list = activity.findViewById(R.id.list_view);
        ListAdapter rows = list.getAdapter();
        // A null adapter, as after a failed fetch, prints the title alone.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.border_row_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.border_row_cities)).getText());
        }
    }
}
