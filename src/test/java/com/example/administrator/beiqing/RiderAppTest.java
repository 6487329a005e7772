/*
 * Helpers for tests that need a logged-in member with ride history: screen builders, view readers,
 * a backend login that fills the prefs, and a ride that opens a free bike and closes its lock.
 * login() must come first, since ride() looks the member up by the ID it returns and the screens
 * read the saved prefs.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.beiqing.View.SharedPreferencesUtils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URLEncoder;

import backend.Records;

/** Base of the trip, credit, message and report job tests: members made at the backend, and their rides. */
public abstract class RiderAppTest extends AppTest {
    /**
     * Builds, shows and resumes the screen from an explicit intent for the class itself, so no
     * extras are passed.
     */
    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(ctx(), cls)).setup().get();
    }

    /** Builds the screen the intent names, as the caller started it. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails early if the intent targets a different screen than the one about to be built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The data rows the list shows (header and footer left out). */
    protected static int rows(ListView list) {
        // Example: an adapter counting 3 with one header and no footer gives 2 data rows, which is
        // why the trip tests read data rows from adapter position 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Logs a new member in at the backend with this device's mark and saves the prefs as LoginActivity does. */
    protected static String login() throws IOException {
        Context ctx = ctx();
        String phone = freshPhone();
        // The code request comes first because the login below sends the code the server recorded
        // for this phone.
        post("/sendMessage.action", "phone=" + phone);
        post("/member/login.action", "phone=" + phone + "&code=" + server.lastCode(phone)
                + "&mark=" + URLEncoder.encode(SharedPreferencesUtils.getMacAddress(ctx), "UTF-8"));
        Records.Member m = server.member(phone);
        // The prefs are copied from the server's record so the screens start with the same
        // deposit, status and ID the backend holds.
        SharedPreferencesUtils.saveString(ctx, "deposit", m.deposit);
        SharedPreferencesUtils.saveString(ctx, "user_status", m.userStatus);
        SharedPreferencesUtils.saveMemberID(ctx, "memberID", m.memberID);
        SharedPreferencesUtils.saveString(ctx, "phone", phone);
        return m.memberID;
    }

    /** The member (certified, deposit and fare paid) unlocks a free bike and its lock closes after the minutes. */
    protected static String ride(String memberID, int minutes) throws IOException {
        Records.Member m = server.memberById(memberID);
        // Forcing these fields on the server record lets the open command pass the member checks
        // whatever state login left.
        m.userStatus = "3";
        m.deposit = "299";
        m.balance = 100;
        // Bikes are tried in order and the first whose open answer contains SUCCESS is used; a
        // bike still ridden fails, so later rides move down the list.
        for (String bike : new String[]{"BQ124", "BQ125", "BQ126", "BQ127", "BQ123", "1234567890"}) {
            if (post("/reqOrderquery.action", "memberID=" + memberID + "&bikeNO=" + bike + "&cmd=open").contains("SUCCESS")) {
                // Closing the lock after the given minutes ends the ride so it counts as a
                // finished trip.
                server.closeLock(bike, minutes);
                return bike;
            }
        }
        throw new AssertionError("no free bike");
    }
}
