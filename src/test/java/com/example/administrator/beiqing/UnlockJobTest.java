/*
 * Drives unlocking from the main screen: the Sweep button sends each member to login, deposit,
 * certification or fare screens, or opens the scanner; a scanned or typed bike number is sent to
 * the backend, which records the rider and refuses the same bike to a second member. Each
 * member(...) call sets up the member the next main screen reads, and its expected balance text
 * follows the call's last argument.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.administrator.beiqing.Activity.FareRechargeActivity;
import com.example.administrator.beiqing.Activity.LoginActivity;
import com.example.administrator.beiqing.Activity.NameCertificationActivity;
import com.example.administrator.beiqing.Activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.Records;
import zxing.activity.CaptureActivity;

/** Jobs 12 and 13: scan to unlock (Sweep's gates, the scanned bike) and manual unlock by the bike's ten digits. */
public class UnlockJobTest extends MapJobBase {

    /** The main screen of the member in prefs, once HomePage gave the balance and the map shows bikes. */
    private static MainActivity main(String balance) {
        // The screen is only returned once the balance matches and bikes are shown, so Sweep acts
        // on a loaded state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.myMoney.getText().toString().equals(balance) && bikesShown(main) > 0);
        return main;
    }

    /**
     * Clicks Sweep, runs the looper, and returns the screen started for a result, or null when
     * none was started.
     */
    private static ShadowActivity.IntentForResult sweep(MainActivity main) {
        main.Sweep.performClick();
        idle();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static String sweepOpens(MainActivity main) {
        ShadowActivity.IntentForResult next = sweep(main);
        return next == null ? null : next.intent.getComponent().getClassName();
    }

    @Test
    public void sweepSendsEachMemberWhereTheirStateAllows() throws IOException {
        fix(39.905, 116.405);
        // Before any member is set up, Sweep leads to login.
        assertEquals(LoginActivity.class.getName(), sweepOpens(main("0.00")));
        member("1", "0", 0);
        assertEquals(RechargeActivity.class.getName(), sweepOpens(main("0.00")));
        member("1", "299", 5);
        assertEquals(NameCertificationActivity.class.getName(), sweepOpens(main("5.00")));
        member("4", "299", 5);
        // This state opens nothing and only shows a toast.
        assertNull(sweepOpens(main("5.00")));
        assertTrue(ShadowToast.showedToast("你的个人信息正在审核请耐心等待！"));
        member("3", "299", 0);
        assertEquals(FareRechargeActivity.class.getName(), sweepOpens(main("0.00")));
        assertTrue(ShadowToast.showedToast("车费没钱，快去充值吧..."));
        member("3", "299", 10);
        ShadowActivity.IntentForResult scan = sweep(main("10.00"));
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result with request code 200.
        assertEquals(200, scan.requestCode);
    }

    @Test
    public void theScannedBikeUnlocksAndIsThenRefusedToTheNextMember() throws IOException {
        fix(39.905, 116.405);
        Records.Member first = member("3", "299", 10);
        MainActivity main = main("10.00");
        Intent camera = sweep(main).intent;
        // A result without a bikeNo query parameter is refused with a toast; the next one carries
        // it and shows the unlocking dialog.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "http://x/bike/BQ125"));
        assertTrue(ShadowToast.showedToast("没有此车，请换二维码再扫..."));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "http://x/?bikeNo=BQ125"));
        Dialog unlocking = ShadowDialog.getLatestDialog();
        assertTrue(unlocking instanceof Unlocking_Dialog && unlocking.isShowing());
        answered("开锁成功...");
        // The backend records the first member as the bike's rider, and the main screen shows the
        // ride layout.
        waitUntil(() -> first.memberID.equals(server.bike("BQ125").rider));
        assertEquals(View.VISIBLE, main.beingLayout.getVisibility());

        Records.Member second = member("3", "299", 10);
        MainActivity next = main("10.00");
        camera = sweep(next).intent;
        ShadowToast.reset();
        shadowOf(next).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "http://x/?bikeNo=BQ125"));
        answered("开锁失败...");
        waitUntil(() -> ShadowToast.showedToast("小红车正在使用中..."));
        // The refused second member leaves the first member as rider, while another free bike
        // still opens.
        assertEquals(first.memberID, server.bike("BQ125").rider);
        unlock(next, "BQ126");
        assertEquals(second.memberID, server.bike("BQ126").rider);
    }

    @Test
    public void aScanBeforeTheFirstFixStillUnlocks() throws IOException {
        fix(39.905, 116.405);
        LocationManager lm = (LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE);
        // A null last known location means no position exists when the screen starts.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null); // no fix yet
        Records.Member m = member("3", "299", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the balance is awaited here, not shown bikes.
        waitUntil(() -> main.myMoney.getText().toString().equals("10.00"));
        unlock(main, "BQ124");
        assertEquals(m.memberID, server.bike("BQ124").rider);
    }

    /**
     * Puts one digit in each of the ten boxes and empties the boxes past the typed length before
     * submitting.
     */
    private static void typeNumber(Manuallock_Activity screen, String digits) {
        EditText[] boxes = {screen.No1, screen.No2, screen.No3, screen.No4, screen.No5, screen.No6, screen.No7,
                screen.No8, screen.No9, screen.No10};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < digits.length() ? digits.substring(i, i + 1) : "");
        }
        screen.submint.performClick();
        idle();
    }

    @Test
    public void manualUnlockFromTheScannerOpensTheTypedBikeAndShowsTheRideOnTheMap() throws IOException {
        fix(39.905, 116.405);
        Records.Member m = member("3", "299", 10);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the scanner's first content child opens the manual number screen.
        Intent typing = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Manuallock_Activity.class.getName(), typing.getComponent().getClassName());
        Manuallock_Activity screen = Robolectric.buildActivity(Manuallock_Activity.class, typing).setup().get();
        // Nine digits leave the tenth box empty and are refused as incomplete.
        typeNumber(screen, "123456789");
        assertTrue(ShadowToast.showedToast("请输入完整的车辆编号"));
        typeNumber(screen, "9876543210");
        answered("开锁失败...");
        // The failed number leaves the requested bike without a rider.
        assertNull(server.bike("1234567890").rider);
        typeNumber(screen, "1234567890");
        answered("开锁成功...");
        assertEquals(m.memberID, server.bike("1234567890").rider);

        // After a successful unlock the screen returns to the main screen, which shows the ride
        // views.
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(View.VISIBLE, main.markerInter.getVisibility());
        assertEquals(View.VISIBLE, main.beingLayout.getVisibility());
    }
}
