/*
 * Runs reservation, bike ringing, the live ride panel and the ride summary on MainActivity and
 * RideOverActivity. Each test sets a fix near the backend's bikes, waits for markers and drives
 * the screen through its public views and listeners. Ride progress reaches the app as JPush
 * message broadcasts built by the server, and the lock-close message moves the app to
 * RideOverActivity. MediaScanner answers the platform's media-scan call so the summary's camera
 * flow gets a content uri.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.beiqing.Activity.MyTripDetailActivity;
import com.example.administrator.beiqing.Activity.NameCertificationActivity;
import com.example.administrator.beiqing.Activity.RideOverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import backend.Records;
import cn.jpush.android.api.JPushInterface;

/** Jobs 14, 15 and 16: reserve and cancel, ring the bike, the ride panel and the ride's end. */
public class RideJobTest extends MapJobBase {

    private static MainActivity mapWithBikes() {
        // A fix must already be set, or no bike markers can appear and the wait never ends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> bikesShown(main) > 0);
        return main;
    }

    private static String reservedBike(Records.Member m) {
        // Returns the first of BIKES that this member has reserved, or null when none is.
        for (String no : BIKES) {
            if (m.memberID.equals(server.bike(no).reservedBy)) {
                return no;
            }
        }
        return null;
    }

    /** Taps the bike, then reserves it once the route and address are in. */
    private static void reserve(MainActivity main, String bikeNo) {
        main.markerClickListener.onMarkerClick(bikeMarker(main, bikeNo));
        // The reserve button is pressed only after the tapped bike's address has come in.
        waitUntil(() -> main.markerAddress.getText().length() > 0);
        assertEquals(View.VISIBLE, main.freelyBut.getVisibility());
        main.freelyBut.performClick();
        idle();
    }

    private static void cancelAnswer(MainActivity main, int button) {
        main.calllaBut.performClick();
        idle();
        // The cancel confirmation is the dialog fragment tagged "4".
        DialogFragment d = (DialogFragment) main.getFragmentManager().findFragmentByTag("4");
        assertEquals("确认取消预约？", ((TextView) d.getDialog().findViewById(R.id.introduce_tv)).getText().toString());
        d.getDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void aReservationCountsDownAndOnlyAConfirmedCancelEndsIt() throws IOException {
        fix(39.905, 116.405);
        // MapJobBase.member takes the status, deposit and balance in that order.
        Records.Member m = member("3", "299", 10);
        MainActivity main = mapWithBikes();
        reserve(main, "BQ125");
        // The countdown starts at 03:20. Two seconds of looper time later it reads 03:18, one step
        // per second.
        waitUntil(() -> main.tiemdata.getText().toString().equals("03:20"));
        assertEquals("BQ125", reservedBike(m));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("03:18", main.tiemdata.getText().toString());

        // Answering the cancel button leaves the reservation in place.
        cancelAnswer(main, R.id.cancle_tv);
        assertEquals("BQ125", reservedBike(m));
        cancelAnswer(main, R.id.true_tv);
        waitUntil(() -> reservedBike(m) == null);
        // A one-element array, because the lambda below can only write to an effectively final
        // variable.
        String[] shown = {""};
        waitUntil(() -> { // once the app has the answer, its countdown stands still
            shown[0] = main.tiemdata.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown[0].equals(main.tiemdata.getText().toString());
        });
        // Both readings are zero-padded mm:ss, so string order matches time order. The count
        // stopped before reaching 03:10.
        assertTrue(shown[0].compareTo("03:10") > 0);

        member("3", "299", 0); // no fare left: the replacement refuses the reservation
        MainActivity poor = mapWithBikes();
        reserve(poor, "BQ127");
        waitUntil(() -> ShadowToast.showedToast("倒计时完毕"));

        member("1", "299", 5); // deposit paid, not certified: the tap sends the member to certify
        MainActivity uncertified = mapWithBikes();
        uncertified.markerClickListener.onMarkerClick(bikeMarker(uncertified, "BQ124"));
        assertEquals(NameCertificationActivity.class.getName(),
                shadowOf(uncertified).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findLampRingsTheTappedBike() {
        fix(39.905, 116.405);
        MainActivity main = mapWithBikes();
        for (String bike : new String[]{"BQ125", "BQ126"}) {
            int rings = server.bike(bike).rings;
            main.markerClickListener.onMarkerClick(bikeMarker(main, bike));
            // Cleared so each bike's wait matches its own start toast.
            ShadowToast.reset();
            main.findLamp.performClick();
            waitUntil(() -> ShadowToast.showedToast("启动"));
            assertEquals(rings + 1, server.bike(bike).rings);
        }
    }

    private static void push(String message) {
        // Sent as JPush's message-received broadcast carrying the payload, and then idled so the
        // receiver runs.
        ctx().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        idle();
    }

    private static String panel(MainActivity main) {
        // The panel's five fields joined by single spaces: bike, minutes, then three more values.
        return main.beingBikeNo.getText() + " " + main.beingTime.getText() + " " + main.beingRice.getText() + " " + main.beingBean.getText() + " "
                + main.beingMoney.getText();
    }

    @Test
    public void ridePushesFillThePanelAndTheCloseOpensTheSummary() throws IOException {
        fix(39.905, 116.405);
        Records.Member m = member("3", "299", 10);
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        waitUntil(() -> bikesShown(main) > 0);
        unlock(main, "BQ126");
        click(main, R.id.dialog); // locate while riding, with no walking route planned
        // The camera is centred on the fix set above.
        assertEquals(39.905, main.aMap.getCameraPosition().target.latitude, 1e-9);
        push(server.rideUpdate("BQ126", 5));
        // At 5 minutes the panel reads 1250 and 200, which are 250 and 40 times 5, with a fare of
        // 1.00. At 40 minutes the same rule gives 10000 and 1600, with a fare of 2.00.
        assertEquals("BQ126 5 1250 200 1.00", panel(main));
        push(server.rideUpdate("BQ126", 40));
        assertEquals("BQ126 40 10000 1600 2.00", panel(main));
        screen.pause();
        push(server.rideUpdate("BQ126", 41)); // not in the foreground: the receiver leaves it
        assertEquals("BQ126 40 10000 1600 2.00", panel(main));
        screen.resume();

        // The lock-close message finishes MainActivity and starts the summary with the close data.
        push(server.closeLock("BQ126", 40));
        assertTrue(main.isFinishing());
        Intent end = shadowOf(main).getNextStartedActivity();
        assertEquals(RideOverActivity.class.getName(), end.getComponent().getClassName());
        RideOverActivity over = Robolectric.buildActivity(RideOverActivity.class, end).setup().get();
        waitUntil(() -> text(over, R.id.money).equals("2.00"));
        assertEquals("40分钟", text(over, R.id.ride_time));
        // The wallet is the balance of 10 minus the 2.00 fare.
        assertEquals("8.00", text(over, R.id.my_wallet));
    }

    @Test
    public void rideSummarySharesTheInviteTakesTheParkedPhotoAndOpensTheTrip() throws IOException {
        fix(39.905, 116.405);
        Records.Member m = member("3", "299", 10);
        unlock(mapWithBikes(), "BQ127");
        // The close message goes straight to the summary screen as its closeData extra.
        String close = server.closeLock("BQ127", 10);
        // Registered under MediaStore's authority, so the camera flow's media-scan call is
        // answered with a content uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        RideOverActivity over = Robolectric.buildActivity(RideOverActivity.class,
                new Intent(ctx(), RideOverActivity.class).putExtra("closeData", close)).setup().get();
        over.findViewById(R.id.share_friend).performClick(); // before the code and the link arrived
        waitUntil(() -> text(over, R.id.money).equals("1.00"));
        // The wallet is 10 minus the 1.00 fare.
        assertEquals("9.00", text(over, R.id.my_wallet));

        // The shared link must carry the member's invitation code. Sharing fails here, and the
        // link is checked in the log instead.
        String invite = "http://h5.rideshare.example/invite.html?code=" + m.invitationCode;
        // Waits until the screen has built its share action, so the second tap really shares.
        waitUntil(() -> shareReady(over));
        over.findViewById(R.id.share_friend).performClick();
        waitUntil(() -> ShadowToast.showedToast("微信 分享失败啦"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(invite)));

        over.findViewById(R.id.up_image).performClick();
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(over).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data. The screen then starts the crop, which is answered with a
        // bitmap.
        shadowOf(over).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(over).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap parked = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(over).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", parked));
        waitUntil(() -> ShadowToast.showedToast("感谢你的骑行！"));
        // The last BikeImg request carries the member and the bike of this ride.
        Records.Report photo = server.reports("BikeImg").get(server.reports("BikeImg").size() - 1);
        assertEquals(m.memberID, photo.fields.get("memberID"));
        assertEquals("BQ127", photo.fields.get("bikeNO"));
        assertEquals(MainActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());

        // A second summary built from the same close data, used to open the trip detail.
        RideOverActivity again = Robolectric.buildActivity(RideOverActivity.class,
                new Intent(ctx(), RideOverActivity.class).putExtra("closeData", close)).setup().get();
        waitUntil(() -> text(again, R.id.money).equals("1.00"));
        again.findViewById(R.id.ride_detail).performClick();
        Intent trip = shadowOf(again).getNextStartedActivity();
        assertEquals(MyTripDetailActivity.class.getName(), trip.getComponent().getClassName());
        // The trip detail receives the ID of the member's first journey, and the summary finishes.
        assertEquals(server.journeys(m.memberID).get(0).journeyID, trip.getStringExtra("journeyID"));
        assertTrue(again.isFinishing());
    }

    /** The device's media scanner, which the platform asks to turn the camera's file:// output into a content uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    private static boolean shareReady(RideOverActivity over) {
        // Reads the private mShareAction and is true once it is set. A missing field fails the
        // test.
        try {
            java.lang.reflect.Field f = RideOverActivity.class.getDeclaredField("mShareAction");
            f.setAccessible(true);
            return f.get(over) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
