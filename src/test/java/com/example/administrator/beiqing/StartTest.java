/*
 * Checks the launch path: the splash screen waits three seconds, goes to the guide on the first
 * launch and to the map screen afterwards, and the map screen shows its map and opens its drawer.
 * The two splash runs share saved state within the test, so their order matters.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.example.administrator.beiqing.Activity.GuideActivity;
import com.example.administrator.beiqing.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the launcher starts SplashActivity; after 3 s it goes to GuideActivity once, then to MainActivity. */
public class StartTest extends AppTest {

    /**
     * Nothing starts at 2900 ms; another 200 ms, 3100 in total, passes the three-second delay and
     * finishes the splash.
     */
    private Intent splashNext() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstOpenShowsTheGuideThenTheMapScreen() {
        Intent first = splashNext();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        Intent second = splashNext();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, second).setup().get();
        assertNotNull(main.findViewById(R.id.map));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation plus one idle makes the drawer state settle at once.
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }
}
