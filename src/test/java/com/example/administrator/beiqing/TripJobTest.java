/*
 * Checks the trip list against rides made on the backend: totals across all rides, rows newest
 * first below a header, a row opening its detail, ten rows per page with the next page loaded at
 * the end, and each list screen logging out when the member's mark no longer matches this device.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.beiqing.Activity.MyTripActivity;
import com.example.administrator.beiqing.Activity.MyTripDetailActivity;
import com.example.administrator.beiqing.Activity.CreditHistoryActivity;
import com.example.administrator.beiqing.Activity.CreditNegativeActivity;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.Records;

/** Job 22: MyTripActivity shows the ride totals and the trips page by page; a row opens MyTripDetailActivity. */
public class TripJobTest extends RiderAppTest {

    @Test
    public void twoRidesShowTheirTotalsAndARowOpensItsDetail() throws IOException {
        String id = login();
        // Rides of 10 and 40 minutes give a total time of 50.00 and a fare total of 3.00 as 1.00
        // plus 2.00.
        String firstBike = ride(id, 10);
        String secondBike = ride(id, 40);
        MyTripActivity trips = open(MyTripActivity.class);
        ListView list = trips.findViewById(R.id.trip_list);
        waitUntil(() -> rows(list) == 2);
        waitUntil(() -> {
            // The looper is advanced 100 ms per poll so the delayed updates of the total text take
            // effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text(trips, R.id.ride_bike_time).equals("50.00");
        });
        assertEquals("3.00", text(trips, R.id.ride_money_number));
        assertEquals("2000.00", text(trips, R.id.sport_number));
        assertEquals("2", text(trips, R.id.ride_num));

        // Position 0 is the header, so position 1 is the newest ride, the 40-minute one.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals(secondBike, text(newest, R.id.bike_number));
        assertEquals("40", text(newest, R.id.ride_bike_time));
        assertEquals("2.00", text(newest, R.id.ride_bike_money));

        // Position 2 is the older 10-minute ride, whose journey comes first in the server's list.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = shadowOf(trips).getNextStartedActivity();
        List<Records.Journey> journeys = server.journeys(id);
        assertEquals(journeys.get(0).journeyID, next.getStringExtra("journeyID"));
        MyTripDetailActivity detail = Robolectric.buildActivity(MyTripDetailActivity.class, next).setup().get();
        waitUntil(() -> text(detail, R.id.bike_number).length() > 0);
        assertEquals(firstBike, text(detail, R.id.bike_number));
        assertEquals("10", text(detail, R.id.ride_time));
        assertEquals("2.50", text(detail, R.id.ride_distance));
        assertEquals("1.00", text(detail, R.id.ride_money));

        // A second login makes a new member with no rides, so the empty-state layout shows.
        login();
        MyTripActivity none = open(MyTripActivity.class);
        waitUntil(() -> none.findViewById(R.id.ll_no_trip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.my_trip).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws IOException {
        String id = login();
        // Twelve rides of 1 to 12 minutes; the newest, 12 minutes, comes first.
        for (int i = 1; i <= 12; i++) {
            ride(id, i);
        }
        MyTripActivity trips = open(MyTripActivity.class);
        ListView list = trips.findViewById(R.id.trip_list);
        // The first page holds ten rows.
        waitUntil(() -> rows(list) == 10);
        assertEquals("12", text(list.getAdapter().getView(1, null, list), R.id.ride_bike_time));
        // Selecting row 10 reaches the end of the list and loads the remaining two rides.
        list.setSelection(10);
        waitUntil(() -> rows(list) == 12);
        assertEquals("1", text(list.getAdapter().getView(12, null, list), R.id.ride_bike_time));
        // Three more seconds load nothing further, since all twelve are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(12, rows(list));
    }

    @Test
    public void listScreensLogOutWhenLoggedInElsewhere() throws IOException {
        for (Class<? extends Activity> cls : Arrays.asList(MyTripActivity.class, CreditHistoryActivity.class, CreditNegativeActivity.class)) {
            String id = login();
            // A different mark on the server makes the list screen's request see a login from
            // elsewhere.
            server.memberById(id).mark = "another-device";
            Activity screen = open(cls);
            waitUntil(screen::isFinishing);
            assertEquals("账号在异地登录，下线", ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals("", SharedPreferencesUtils.getString(screen, "memberID", "?"));
            assertEquals("", SharedPreferencesUtils.getString(screen, "deposit", "?"));
        }
    }
}
