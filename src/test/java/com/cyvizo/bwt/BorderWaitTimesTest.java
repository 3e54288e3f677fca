/*
 * Robolectric tests that drive MainActivity and DetailsActivity against a local HTTP server, which
 * serves crossings from a temporary copy of a JSON file. Each test gets a fresh copy and server in
 * startServer, and stopServer tears them down, so a test may rewrite the data without affecting
 * the others. Activities are built through openMain and openDetails, which run the main looper
 * through waitFor until the progress or spinner view is GONE, meaning the background fetch has
 * been delivered. Map checks read the map fragment's view, whose children are one pin image per
 * marker followed by at most one open info window. Details intents carry the chosen crossing as
 * JSON in the "loc" extra.
 */
package com.cyvizo.bwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyvizo.bwt.objects.BWTLocation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import bwtserver.WaitTimesServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BorderWaitTimesTest {
    /**
     * The server reads this file again on every request, so writing to it changes the server's
     * later answers within the same test.
     */
    private Path data;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // REPLACE_EXISTING is needed because createTempFile has already made an empty file at this
        // path, and a plain copy would fail on it.
        data = Files.createTempFile("crossings", ".json");
        Files.copy(Paths.get("stubs/server/bwtserver/crossings.json"), data, StandardCopyOption.REPLACE_EXISTING);
        // The server takes its port from the bwt.server system property, so nothing here chooses
        // or passes a port.
        server = WaitTimesServer.start(data);
    }

    @After
    public void stopServer() throws Exception {
        // A delay of 0 closes open exchanges at once instead of waiting for them to finish.
        server.stop(0);
        Files.delete(data);
    }

    @Test
    public void openShowsCrossingsOnMapAndList() throws Exception {
        MainActivity main = openMain(new Intent());
        assertEquals("Canada To U.S.", main.getActionBar().getTitle());
        // With no lat or lng extras the camera goes to a fixed overview at zoom 3, while
        // openAtGivenPlace shows that extras give zoom 12.
        assertCamera(main, 49.607839, -96.407389, 3);
        // Five children means one pin for each of the five crossings in the file and no info
        // window, since nothing has been clicked yet.
        assertEquals(5, mapView(main).getChildCount());
        BitmapDrawable pin = (BitmapDrawable) ((ImageView) mapView(main).getChildAt(0)).getDrawable();
        // The pin height is 37 scaled pixels, truncated by the int cast: at a scaledDensity of
        // 1.5, 37 × 1.5 = 55.5 gives 55.
        assertEquals((int) (37 * main.getResources().getDisplayMetrics().scaledDensity), pin.getBitmap().getHeight());
        assertEquals(5, list(main).getAdapter().getCount());
        assertRow(main, 4, "St-Bernard-de-Lacolle", "Lacolle, QC to Champlain, NY");
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        // The ad view here keeps the last request it loaded as its tag, so an AdRequest tag shows
        // that loadAd ran.
        assertTrue(main.findViewById(R.id.main_ads).getTag() instanceof AdRequest);
    }

    @Test
    public void openAtGivenPlace() throws Exception {
        MainActivity main = openMain(new Intent().putExtra("lat", 42.3121).putExtra("lng", -83.0745));
        assertCamera(main, 42.3121, -83.0745, 12);
        // Opening at a given place moves only the camera, and all five markers are still drawn.
        assertEquals(5, mapView(main).getChildCount());
    }

    @Test
    public void markerShowsInfoWindow() throws Exception {
        MainActivity main = openMain(new Intent());
        // Child 1 is the second crossing's pin, and clicking it adds that crossing's info window
        // to the map view.
        mapView(main).getChildAt(1).performClick();
        assertEquals("Emerson", text(main, R.id.infowindow_name));
        assertEquals("Emerson, MB to Pembina, ND", text(main, R.id.infowindow_cities));
    }

    @Test
    public void infoWindowOpensDetails() throws Exception {
        MainActivity main = openMain(new Intent());
        // Child 2 opens the third crossing's window, and clicking that window (the parent of its
        // name view) should start DetailsActivity for that crossing.
        mapView(main).getChildAt(2).performClick();
        ((View) main.findViewById(R.id.infowindow_name).getParent()).performClick();
        // Robolectric records a started activity instead of launching it, and
        // getNextStartedActivity takes the oldest one recorded.
        assertDetailsIntent(shadowOf(main).getNextStartedActivity(), "Ambassador Bridge");
    }

    @Test
    public void switchDirectionRedrawsTitleWindowAndRows() throws Exception {
        MainActivity main = openMain(new Intent());
        // An info window is opened first, so the test can check that switching direction removes
        // it.
        mapView(main).getChildAt(0).performClick();
        main.onOptionsItemSelected(menu(main).findItem(R.id.action_switch_view));
        // Idling runs the work the option posted, before the next option is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = menu(main).findItem(R.id.action_switch_direction);
        main.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("U.S. To Canada", main.getActionBar().getTitle());
        // A null result means the open info window was taken out of the view tree, not merely
        // emptied.
        assertNull(main.findViewById(R.id.infowindow_name));
        // This reads the ListView's laid-out child rather than a row built from the adapter, so it
        // checks that the visible list itself was redrawn.
        assertEquals("Blaine, WA to Surrey, BC", text(list(main).getChildAt(0), R.id.border_row_cities));
        mapView(main).getChildAt(0).performClick();
        assertEquals("Blaine, WA to Surrey, BC", text(main, R.id.infowindow_cities));
        // The same menu item switches back. Direction 0 wording returns for the same row 0
        // crossing.
        main.onOptionsItemSelected(item);
        assertEquals("Canada To U.S.", main.getActionBar().getTitle());
        assertRow(main, 0, "Peace Arch", "Surrey, BC to Blaine, WA");
    }

    @Test
    public void switchViewShowsListThenMap() throws Exception {
        MainActivity main = openMain(new Intent());
        MenuItem item = menu(main).findItem(R.id.action_switch_view);
        // The item's title and icon name the view the next tap will show: "Map View" while the
        // list is showing.
        main.onOptionsItemSelected(item);
        assertEquals("Map View", item.getTitle());
        // getCreatedFromResId gives the resource id the icon drawable was loaded from.
        assertEquals(R.drawable.ic_action_map, shadowOf(item.getIcon()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_view_container).getVisibility());
        assertEquals(View.GONE, map(main).getView().getVisibility());
        main.onOptionsItemSelected(item);
        assertEquals("List View", item.getTitle());
        assertEquals(View.GONE, main.findViewById(R.id.list_view_container).getVisibility());
        assertEquals(View.VISIBLE, map(main).getView().getVisibility());
    }

    @Test
    public void listRowOpensDetails() throws Exception {
        assertDetailsIntent(rowClicked(openMain(new Intent()), 1), "Emerson");
    }

    @Test
    public void detailsShowTimesForTheDirection() throws Exception {
        MainActivity main = openMain(new Intent());
        // Row 0 is the first crossing, and the screen is opened in the default Canada to U.S.
        // direction.
        DetailsActivity details = openDetails(rowClicked(main, 0));
        assertEquals("Peace Arch", details.getActionBar().getTitle());
        // The DISPLAY_HOME_AS_UP bit must be set for the Up button that upLeavesDetails presses.
        assertTrue((details.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertDetails(details, "Surrey, BC to Blaine, WA", "15 min", "No delay");
        assertTrue(details.findViewById(R.id.details_ads).getTag() instanceof AdRequest);
        // After the direction switch, a details screen opened for the same row shows the other
        // direction's wording and times.
        main.onOptionsItemSelected(menu(main).findItem(R.id.action_switch_direction));
        assertDetails(openDetails(rowClicked(main, 0)), "Blaine, WA to Surrey, BC", "30 min", "10 min");
    }

    @Test
    public void refreshShowsWhatTheServerNowSays() throws Exception {
        DetailsActivity details = openDetails(rowClicked(openMain(new Intent()), 0));
        // Matching the quoted string replaces only whole JSON values equal to "15 min", here the
        // first crossing's passenger time.
        Files.writeString(data, Files.readString(data).replace("\"15 min\"", "\"55 min\""));
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_refresh));
        // The spinner shows as soon as refresh is chosen, before the looper has run, because the
        // fetch happens in the background.
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_spinner).getVisibility());
        waitFor(() -> details.findViewById(R.id.details_spinner).getVisibility() == View.GONE);
        assertDetails(details, "Surrey, BC to Blaine, WA", "55 min", "No delay");
    }

    @Test
    public void upLeavesDetails() throws Exception {
        DetailsActivity details = openDetails(rowClicked(openMain(new Intent()), 0));
        // The Up button is delivered as the android.R.id.home menu item.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void unknownCrossingOrNoServerShowsNothing() throws Exception {
        // Id 999 is in no crossing of the file, so the server answers 404 with an empty body.
        DetailsActivity details = openDetails(new Intent().putExtra("loc", "{\"name\":\"Nowhere\",\"cantousid\":\"999\"}"));
        // The details container stays visible, but its fields keep empty text.
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_container).getVisibility());
        assertEquals("", text(details, R.id.details_name));
        assertEquals("", text(details, R.id.details_passenger));
        // With the server stopped, the main screen's fetch fails, so no markers are added and the
        // list never gets an adapter.
        server.stop(0);
        MainActivity main = openMain(new Intent());
        assertEquals(0, mapView(main).getChildCount());
        assertNull(list(main).getAdapter());
    }

    private static MainActivity openMain(Intent intent) throws Exception {
        // setup() runs the activity through create, start, resume and becoming visible before the
        // wait for data begins.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
        return main;
    }

    private static DetailsActivity openDetails(Intent intent) throws Exception {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(() -> details.findViewById(R.id.details_spinner).getVisibility() == View.GONE);
        return details;
    }

    // The background fetch posts its result to the main looper, whose clock also drives the fades.
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Each of up to 300 rounds sleeps 10 ms of real time so the fetch thread can progress,
        // then advances the looper clock by 100 ms. The limit is about 3 s of real time and 30 s
        // of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Reaching the limit without the condition being met fails the test here.
        assertTrue(done.getAsBoolean());
    }

    // The options menu as the activity inflates it.
    private static Menu menu(Activity activity) {
        // PopupMenu serves only to supply an empty Menu to inflate into. Each call makes a new
        // menu, so a change the activity makes to one item stays on that item object.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static SupportMapFragment map(MainActivity main) {
        // The fragment is found by the layout id it was declared with.
        return (SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_map);
    }

    // The support library wraps the fragment's view; the stand-in map's view is inside.
    private static ViewGroup mapView(MainActivity main) {
        return (ViewGroup) ((ViewGroup) map(main).getView()).getChildAt(0);
    }

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.list_view);
    }

    private static Intent rowClicked(MainActivity main, int position) {
        // The row is built straight from the adapter and never attached, so the click works only
        // through a listener on the row view itself, not through ListView's item-click path.
        list(main).getAdapter().getView(position, null, list(main)).performClick();
        // This returns null if the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(Object root, int id) {
        // Only an Activity or a View can be the root; any other object ends in a
        // ClassCastException.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void assertCamera(MainActivity main, double lat, double lng, float zoom) {
        CameraPosition camera = map(main).getMap().getCameraPosition();
        // A delta of 0 requires exactly the doubles given, so any rounding between the intent and
        // the camera would fail.
        assertEquals(lat, camera.target.latitude, 0);
        assertEquals(lng, camera.target.longitude, 0);
        assertEquals(zoom, camera.zoom, 0);
    }

    private static void assertRow(MainActivity main, int position, String name, String cities) {
        // Passing a null convertView makes the adapter build a fresh row each time.
        View row = list(main).getAdapter().getView(position, null, list(main));
        assertEquals(name, text(row, R.id.border_row_name));
        assertEquals(cities, text(row, R.id.border_row_cities));
    }

    private static void assertDetailsIntent(Intent intent, String name) {
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The crossing travels as JSON in the "loc" extra and is decoded back into BWTLocation to
        // compare its name.
        assertEquals(name, new Gson().fromJson(intent.getStringExtra("loc"), BWTLocation.class).name);
    }

    private static void assertDetails(DetailsActivity details, String cities, String passenger, String commercial) {
        // The name is fixed, so this helper fits only the first crossing, Peace Arch.
        assertEquals("Peace Arch", text(details, R.id.details_name));
        assertEquals(cities, text(details, R.id.details_cities));
        // The last-updated text is compared exactly as the server data holds it.
        assertEquals("2026-12-16 09:00 PST", text(details, R.id.details_lastupdated));
        assertEquals(passenger, text(details, R.id.details_passenger));
        assertEquals(commercial, text(details, R.id.details_commercial));
    }
}
