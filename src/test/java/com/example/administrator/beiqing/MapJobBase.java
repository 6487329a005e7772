/*
 * Gives the ride tests a device with a GPS fix and granted permissions, members created through
 * the backend's SMS login and then edited in place, and reflective access to the main map's
 * markers. Tests call fix before building MainActivity, then member, then drive the screen with
 * unlock, answered and idle on Robolectric's main looper. Every member made through member() is
 * recorded in mine. After each test, releaseBikes reads that record to end rides and reservations
 * those members still hold on the shared backend's BIKES.
 */
package com.example.administrator.beiqing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Records;

/** Base of the map, unlock, ride and search job tests: a GPS fix, members made at the backend, the map's markers. */
public abstract class MapJobBase extends AppTest {
    /** The replacement's bikes around 39.905,116.405. */
    protected static final String[] BIKES = {"BQ123", "BQ124", "BQ125", "BQ126", "BQ127", "1234567890"};
    /**
     * Member IDs created by this test instance. releaseBikes only touches bikes whose rider or
     * reserver is in this list, so bikes held by members of other tests stay as they are. JUnit
     * builds a new instance per test method, so the list starts empty each time.
     */
    private final List<String> mine = new ArrayList<>();

    /** The device's GPS fix, and the app's runtime permissions granted (MainActivity asks for them first). */
    protected static void fix(double lat, double lng) {
        // Granted on the application's shadow, so every activity built afterwards finds these
        // permissions already held and does not prompt.
        shadowOf((Application) ctx()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy is in metres and the time is now, so the fix reads as fresh and fairly precise.
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        // The provider is both enabled and given a last fix, so checks for an enabled GPS provider
        // and reads of the last known location both see this position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** A member logged in on this device (first login creates it), in the given state, prefs saved as at login. */
    protected Records.Member member(String status, String deposit, double balance) throws IOException {
        String phone = freshPhone();
        post("/sendMessage.action", "phone=" + phone);
        // The same two-step login the app performs: ask for an SMS code, then log in with the code
        // the server last issued for this phone and the device mark that SharedPreferencesUtils
        // derives.
        post("/member/login.action", "phone=" + phone + "&code=" + server.lastCode(phone)
                + "&mark=" + SharedPreferencesUtils.getMacAddress(ctx()));
        // The backend's own record, so the field writes below change what later requests see
        // without another call.
        Records.Member m = server.member(phone);
        m.userStatus = status;
        m.deposit = deposit;
        m.balance = balance;
        // Recorded so releaseBikes can free whatever this member still holds when the test ends.
        mine.add(m.memberID);
        // The prefs mirror the backend state, because the screens read status, deposit, phone and
        // member ID from prefs rather than asking the backend.
        SharedPreferencesUtils.saveString(ctx(), "user_status", status);
        SharedPreferencesUtils.saveString(ctx(), "deposit", deposit);
        SharedPreferencesUtils.saveString(ctx(), "phone", phone);
        SharedPreferencesUtils.saveMemberID(ctx(), "memberID", m.memberID);
        return m;
    }

    /** The markers on the main screen's map. */
    @SuppressWarnings("unchecked")
    protected static List<Marker> markers(MainActivity main) {
        try {
            // AMap keeps its markers in a private field. The returned object is that field's list
            // itself, not a copy, so markers added later still show up in it.
            Field f = AMap.class.getDeclaredField("markers");
            f.setAccessible(true);
            return (List<Marker>) f.get(main.aMap);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an assertion instead of surfacing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The marker standing on the bike, null if none. */
    protected static Marker bikeMarker(MainActivity main, String bikeNo) {
        Records.Bike b = server.bike(bikeNo);
        for (Marker m : markers(main)) {
            // Exact double equality, so a marker counts only if it sits precisely on the backend's
            // coordinates. If two bikes share a position, the first marker found is returned for
            // both.
            if (m.getPosition().latitude == b.lat && m.getPosition().longitude == b.lng) {
                return m;
            }
        }
        return null;
    }

    protected static int bikesShown(MainActivity main) {
        int n = 0;
        for (String no : BIKES) {
            // The null check runs first for each bike, so bikeMarker never reads the marker list
            // of a map that is not set up yet. A missing map simply counts 0.
            n += main.aMap != null && bikeMarker(main, no) != null ? 1 : 0;
        }
        return n;
    }

    /** The camera read the bike's code on the main screen: the app unlocks it for the member in prefs. */
    protected static void unlock(MainActivity main, String bikeNo) {
        // Cleared so answered waits for a toast shown by this unlock and not one left from
        // earlier.
        ShadowToast.reset();
        // Called directly, as the scanner screen would return: request code 200 with a "result"
        // URL whose bikeNo query parameter names the bike.
        main.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("result", "http://x/?bikeNo=" + bikeNo));
        answered("开锁成功...");
        // After the first success toast, the record is cleared and the test waits for the same
        // toast again. That second toast comes from the screen's later check, so the test only
        // goes on once that check has run.
        ShadowToast.reset();
        waitUntil(() -> ShadowToast.showedToast("开锁成功...")); // the screen's own check, 4 s on
    }

    /** Waits out the unlocking dialog's progress, then for the toast of the answer. */
    protected static void answered(String toast) {
        // Advances the looper clock 3 s so delayed dialog steps run, then polls for the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> ShadowToast.showedToast(toast));
    }

    protected static void idle() {
        // Runs everything already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rides and reservations of this test's members end, so the shared backend's bikes are free again. */
    @After
    public void releaseBikes() throws IOException {
        for (String no : BIKES) {
            Records.Bike b = server.bike(no);
            // A ride held by one of this test's members is closed at the backend as a 1-minute
            // ride.
            if (b.rider != null && mine.contains(b.rider)) {
                server.closeLock(no, 1);
            }
            if (b.reservedBy != null && mine.contains(b.reservedBy)) {
                // Reservations are cancelled through the app's own endpoint, with the reserver's
                // ID and the bike number.
                post("/CancelBooking.action", "memberID=" + b.reservedBy + "&bikeNo=" + no);
            }
        }
    }
}
