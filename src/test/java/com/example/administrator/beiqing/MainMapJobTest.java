/*
 * Tests the main map and its drawer using MapJobBase helpers. fix places the device, bikesShown
 * and bikeMarker read the bike markers, and member creates a logged-in member whose record the
 * screen then reads. Map events that cannot be produced by touch here are driven through
 * MainActivity's own listeners and fields, such as markerClickListener, routeSearchListener and
 * aMap. The route, distance and address results are checked against the Places helpers. Other
 * tests cover the drawer's links, the answer to the location permission request, a failed route
 * search, and having no network.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;
import com.example.Util.OkhttpManager;
import com.example.administrator.beiqing.Activity.CreditActivity;
import com.example.administrator.beiqing.Activity.FriendsActivity;
import com.example.administrator.beiqing.Activity.LoginActivity;
import com.example.administrator.beiqing.Activity.MyMessageActivity;
import com.example.administrator.beiqing.Activity.MyTripActivity;
import com.example.administrator.beiqing.Activity.MyWalletActivity;
import com.example.administrator.beiqing.Activity.PersonInfoActivity;
import com.example.administrator.beiqing.Activity.SettingActivity;
import com.example.administrator.beiqing.Activity.UserGuideActivity;
import com.example.administrator.beiqing.Activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import backend.Records;
import okhttp3.OkHttpClient;

/** Jobs 2 and 3: the main map (bikes near the fix, walking route, re-centre) and its drawer. */
public class MainMapJobTest extends MapJobBase {

    /**
     * The expected results are computed here, with metres as the distance from the fix to the
     * bike, printed as a float. Minutes are Math.round(metres / 1.2) / 60 in integer division, so
     * 300 metres gives 250, which becomes 4. The address is cleared first, so the wait only passes
     * on this bike's address.
     */
    private static void walk(MainActivity main, String bikeNo) {
        Records.Bike b = server.bike(bikeNo);
        main.markerAddress.setText("");
        main.markerClickListener.onMarkerClick(bikeMarker(main, bikeNo));
        waitUntil(() -> main.markerAddress.getText().length() > 0);
        double metres = Places.distance(39.905, 116.405, b.lat, b.lng);
        assertEquals(String.valueOf((float) metres), main.meter.getText().toString());
        assertEquals(String.valueOf(Math.round(metres / 1.2) / 60), main.minute.getText().toString());
        assertEquals(Places.nearbyAddress(b.lat, b.lng), main.markerAddress.getText().toString());
    }

    @Test
    public void nearbyBikesShowAndATappedBikeGetsItsWalkingRoute() {
        fix(39.905, 116.405);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> bikesShown(main) >= 2);
        // All BIKES near the fix must show, not just the two the wait needed.
        assertEquals(BIKES.length, bikesShown(main));

        walk(main, "BQ125");
        waitUntil(() -> main.markerInter.getVisibility() == View.VISIBLE);

        // A second instance checks that successive taps work on a fresh screen. Tapping a bike
        // moves the camera away from the fix by more than 1e-4 degrees.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get(); // as search or a ride's end open it
        waitUntil(() -> bikesShown(next) >= 2);
        walk(next, "BQ127");
        walk(next, "BQ124");
        waitUntil(() -> next.markerInter.getVisibility() == View.VISIBLE);
        LatLng away = next.aMap.getCameraPosition().target;
        assertTrue(Math.abs(away.latitude - 39.905) > 1e-4);

        // The dialog view re-centres the camera exactly on the fix, hides markerInter and keeps
        // the location marker.
        next.findViewById(R.id.dialog).performClick();
        waitUntil(() -> next.markerInter.getVisibility() == View.GONE);
        LatLng back = next.aMap.getCameraPosition().target;
        assertEquals(39.905, back.latitude, 1e-9);
        assertEquals(116.405, back.longitude, 1e-9);
        assertNotNull(next.mapUtil.locationMarker);

        fix(23.13, 113.26); // a city the replacement has no bikes in
        MainActivity far = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no bikes in range, a toast appears and no markers are drawn.
        waitUntil(() -> ShadowToast.showedToast("当前区域尚未开通服务，敬请期待..."));
        assertEquals(0, bikesShown(far));
    }

    @Test
    public void aTappedBikeWithoutRouteOrAddressStillClosesItsProgressAndBooks() throws IOException {
        fix(39.905, 116.405);
        Records.Member m = member("3", "299", 10);
        server.answerErrorOnce("/HomePage.action"); // the drawer's data: an error reply without data
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test only goes on once the drawer's error reply is used up and bikes are shown.
        waitUntil(() -> server.errorAnswered() && bikesShown(main) >= 2);
        main.markerClickListener.onMarkerClick(bikeMarker(main, "BQ125"));
        // The marker tap opens a progress dialog while the route is being searched.
        Dialog planning = ShadowDialog.getLatestDialog();
        assertTrue(planning.isShowing());
        main.routeSearchListener.onWalkRouteSearched(null, 1802); // the route service fails
        assertFalse(planning.isShowing());
        main.mapClickListener.onMapClick(new LatLng(39.905, 116.405));

        main.markerClickListener.onMarkerClick(bikeMarker(main, "BQ127"));
        main.freelyBut.performClick(); // booked before the route and address came
        // The booking is recorded on the server under this member's ID.
        waitUntil(() -> m.memberID.equals(server.bike("BQ127").reservedBy));
    }

    private static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static String opened(MainActivity main, View v) {
        // The click is followed by an idle so any posted start runs. The get then removes the
        // intent, and it throws if nothing started.
        v.performClick();
        idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerItemsHeaderAndAboutOpenTheirScreens() throws Exception {
        fix(39.905, 116.405);
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While logged out, both the header photo and the name lead to login.
        assertEquals(LoginActivity.class.getName(), opened(out, header(out).findViewById(R.id.photo_login)));
        assertEquals(LoginActivity.class.getName(), opened(out, header(out).findViewById(R.id.login)));
        // items and screens are parallel arrays that must keep the same length and order. Each
        // drawer item opens its screen even while logged out.
        int[] items = {R.id.my_trip, R.id.my_wallet, R.id.Mesage, R.id.seek, R.id.my_credit, R.id.my_friend,
                R.id.user_guide, R.id.setting};
        Class<?>[] screens = {MyTripActivity.class, MyWalletActivity.class, MyMessageActivity.class,
                SearchAtivity.class, CreditActivity.class, FriendsActivity.class, UserGuideActivity.class,
                SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), opened(out, header(out).findViewById(items[i])));
        }

        // The name is set on the server record, and the balance of 12.5 is shown with two decimals
        // as 12.50.
        Records.Member m = member("3", "299", 12.5);
        m.name = "张三";
        MainActivity in = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = header(in).findViewById(R.id.login);
        waitUntil(() -> name.getText().toString().equals("张三") && in.myMoney.getText().toString().equals("12.50"));
        assertEquals(PersonInfoActivity.class.getName(), opened(in, header(in).findViewById(R.id.photo_login)));

        // aboutUsUrl is private and filled from a reply. The wait makes sure it is set before
        // guanyu is tapped, since the no-network test shows that nothing starts without it.
        Field about = MainActivity.class.getDeclaredField("aboutUsUrl");
        about.setAccessible(true);
        waitUntil(() -> get(about, in) != null);
        in.guanyu.performClick();
        Intent page = shadowOf(in).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals("http://h5.rideshare.example/connect_us.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static Object get(Field f, Object o) {
        // The checked exception is wrapped so that get can be called from the waitUntil lambda.
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void permissionAnswerStartsTheMapAndOnlyARefusalComplains() {
        fix(39.905, 116.405);
        // With fine location denied, the map is not built and a request with code 100 is made.
        shadowOf((Application) ctx()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(granted.aMap);
        ShadowActivity.PermissionsRequest asked = shadowOf(granted).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // Answering the request with a grant builds the map, loads the bikes and shows no refusal
        // toast.
        granted.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> bikesShown(granted) >= 2);
        assertFalse(ShadowToast.showedToast("授权失败了!!!!"));

        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A refusal shows a toast and a tips dialog. aMap is still created.
        refused.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("授权失败了!!!!"));
        assertNotNull(refused.aMap);
        android.app.AlertDialog tips = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The started-activity queue is emptied, so the only intent after the button click is the
        // settings one.
        while (shadowOf(refused).getNextStartedActivity() != null) {
            // the permission request itself
        }
        tips.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The tips dialog's positive button opens this app's details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(refused).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutNetworkTheMapOffersTheNetworkSettings() throws Exception {
        fix(39.905, 116.405);
        // No active network makes the screen warn at creation and offer Wi-Fi settings.
        shadowOf((ConnectivityManager) ctx().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int dead;
        // A socket opened on port 0 gets a free port, and nothing listens on it once the socket is
        // closed.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(dead)); // no answer reaches the app either
        Field client = OkhttpManager.class.getDeclaredField("mClient");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).connectionPool().evictAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("网络无法访问，请检查网络连接！！"));
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // The requests that still go out fail and show this toast.
        waitUntil(() -> ShadowToast.showedToast("网络异常"));
        main.guanyu.performClick(); // the about page's address never came
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
