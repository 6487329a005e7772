/*
 * Drives the search screen against the map backend: picking a typed tip starts the main screen
 * with the place, each pick is stored in a history list that later screens show, and the clear
 * button empties it for good. The history persists between screens, so the first test's steps
 * depend on their order. Two more tests check that a destroyed screen stops writing locations and
 * that a session check answer without JSON or data does not close the screen.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.Places;
import com.example.Entity.History;
import com.example.Util.OkhttpManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

import okhttp3.OkHttpClient;

/** Job 17: search a place, keep it in the history, and show it on the main map. */
public class SearchJobTest extends MapJobBase {

    /**
     * Waits until the address box is filled before returning, so tips and history can be read.
     */
    private static SearchAtivity open() {
        SearchAtivity s = Robolectric.buildActivity(SearchAtivity.class).setup().get();
        waitUntil(() -> s.address.getText().length() > 0); // the fix gave the city
        return s;
    }

    private static int count(ListView list) {
        // Returns -1 when no adapter is set, so waiting for 0 tips only succeeds once the list was
        // really filled with nothing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Types the text, waits for its tips, picks the named one and returns what the screen started. */
    private static Intent pick(SearchAtivity s, String typed, int tips, String name) {
        s.edittex.setText(typed);
        waitUntil(() -> count(s.seekList) == tips);
        for (int i = 0; i < tips; i++) {
            // Each tip is a map carrying its name; every matching row is clicked, and with no
            // match nothing is clicked and the next started intent is null.
            if (((Map<?, ?>) s.seekList.getAdapter().getItem(i)).get("name").equals(name)) {
                s.seekList.performItemClick(null, i, i);
            }
        }
        return shadowOf(s).getNextStartedActivity();
    }

    private static Places.Place place(String name) {
        // Takes the first place the lookup finds for the name.
        return Places.find(name, null).get(0);
    }

    @Test
    public void aPickedPlaceIsKeptInTheHistoryAndShownOnTheMap() {
        fix(39.905, 116.405);
        SearchAtivity first = open();
        // A fresh install has no history, so the history list is hidden.
        assertEquals(View.GONE, first.MApList.getVisibility());
        Intent go = pick(first, "北京", 2, "北京大学");
        assertEquals("Search", go.getStringExtra("Search"));
        assertEquals("北京市", go.getStringExtra("City"));
        assertEquals("北京大学", go.getStringExtra("name"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, go).setup().get();
        Places.Place pku = place("北京大学");
        // The camera latitude must equal the place's exactly before the longitude is checked with
        // zero tolerance.
        waitUntil(() -> main.aMap.getCameraPosition().target.latitude == pku.latitude);
        LatLng at = main.aMap.getCameraPosition().target;
        assertEquals(pku.longitude, at.longitude, 0);
        boolean marked = false;
        for (Marker m : markers(main)) {
            // Passes if any marker lies closer than 1 to the place by Places.distance.
            marked |= Places.distance(m.getPosition().latitude, m.getPosition().longitude, pku.latitude, pku.longitude) < 1;
        }
        assertTrue(marked);

        SearchAtivity second = open();
        // The single earlier pick is now the one history entry.
        assertEquals(1, count(second.MApList));
        // Typing text with no tips clicks nothing, so no history entry is added.
        pick(second, "xyz", 0, "");
        pick(second, "广场", 1, "天安门广场");

        SearchAtivity third = open();
        assertEquals(View.VISIBLE, third.MApList.getVisibility());
        // Both picks are listed, the newest at position 0, so clicking position 1 reopens the
        // older place.
        assertEquals(2, count(third.MApList));
        assertEquals("天安门广场", ((History) third.MApList.getAdapter().getItem(0)).getName());
        third.MApList.performItemClick(null, 1, 1);
        assertEquals("北京大学", shadowOf(third).getNextStartedActivity().getStringExtra("name"));
        third.Empty.performClick();
        idle();
        assertEquals(View.GONE, third.MApList.getVisibility());
        assertEquals(View.GONE, third.Empty.getVisibility());
        // A new screen also finds no history, which shows the clear was stored and not only
        // hidden.
        assertEquals(View.GONE, open().MApList.getVisibility());
    }

    @Test
    public void aClosedScreenStopsLocating() {
        fix(39.905, 116.405);
        ActivityController<SearchAtivity> screen = Robolectric.buildActivity(SearchAtivity.class).setup();
        waitUntil(() -> screen.get().address.getText().length() > 0);
        // After the screen is destroyed its address is emptied and five seconds of main looper
        // time are run; the box staying empty shows no later location update wrote to it.
        screen.pause().stop().destroy();
        screen.get().address.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", screen.get().address.getText().toString());
    }

    @Test
    public void aSessionCheckAnswerThatIsNoJsonOrHasNoDataLeavesTheScreenUp() throws Exception {
        fix(39.905, 116.405);
        // A one-slot array lets the loop change the body the server's handler sends.
        String[] answer = {""};
        // Port 0 lets the system pick a free port, read back below.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", ex -> {
            byte[] body = answer[0].getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        garbled.start();
        // Points the proxy port property at this server so the app's requests receive the chosen
        // body.
        System.setProperty("http.proxyPort", String.valueOf(garbled.getAddress().getPort()));
        // The app's static client is read by reflection to reach its connection pool and
        // dispatcher.
        Field f = OkhttpManager.class.getDeclaredField("mClient");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        try {
            for (String body : new String[]{"<html>busy</html>", "{}"}) {
                answer[0] = body;
                // Dropping pooled connections before each screen keeps a connection from the
                // previous round from being reused.
                client.connectionPool().evictAll();
                SearchAtivity s = open();
                // Waiting for no running calls means the session check has been answered before
                // the looper is run.
                waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
                idle(); // the answer reaches the screen
                assertFalse(s.isFinishing());
            }
        } finally {
            // Stopping the server and evicting connections keeps later tests from reaching a dead
            // port through the shared client.
            garbled.stop(0);
            client.connectionPool().evictAll();
        }
    }
}
