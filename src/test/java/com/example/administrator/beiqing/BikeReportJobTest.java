/*
 * Walks the three report screens from the user guide and from a trip's customer page, checking
 * each validation toast in order and then the fields the server recorded. The camera, crop screen
 * and QR scanner are played by feeding results into the screen's ShadowActivity. submit waits for
 * a new toast rather than a fixed text. Because the server lives for the whole run, reports is
 * filtered down to the current member before its positions are checked.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import com.example.administrator.beiqing.Activity.BikeProblemActivity;
import com.example.administrator.beiqing.Activity.BikeProblemOtherActivity;
import com.example.administrator.beiqing.Activity.CustomerActivity;
import com.example.administrator.beiqing.Activity.MyTripDetailActivity;
import com.example.administrator.beiqing.Activity.NoOpenBikeActivity;
import com.example.administrator.beiqing.Activity.UserGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import backend.Records;
import zxing.activity.CaptureActivity;

/** Jobs 25-27: the fault report, the illegal-parking report and the won't-open report, from the user guide. */
public class BikeReportJobTest extends RiderAppTest {
    /** A bike's QR text: the number stands at characters 43-52. */
    private static final String QR = "http://www.rideshare.example/a.html?bikeNo=";

    @Before
    public void fixNearTheBikes() {
        // Gives the GPS provider a fixed last location, which comes back as the latitude of the
        // sent fault report.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.905);
        fix.setLongitude(116.405);
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Registers a provider under the MediaStore authority for the photo steps of the report
        // screens.
        Robolectric.setupContentProvider(RideJobTest.MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The report screen the user guide opens, once its login check has answered. */
    private static <T extends Activity> T fromGuide(int item, Class<T> cls) {
        // Opens the guide, clicks the item and starts the activity the guide asked for, with that
        // same intent.
        UserGuideActivity guide = open(UserGuideActivity.class);
        click(guide, item);
        T screen = start(cls, shadowOf(guide).getNextStartedActivity());
        // The won't-open screen is used as soon as it starts; the other two are used only once
        // their isResult field reads true.
        if (cls != NoOpenBikeActivity.class) {
            waitUntil(() -> ReflectionHelpers.<Boolean>getField(screen, "isResult"));
        }
        return screen;
    }

    /** The report screen the member's first trip opens through CustomerActivity, once its login check has answered. */
    private static <T extends Activity> T fromTrip(String id, int item, Class<T> cls) {
        // Needs at least one recorded journey for the member; the first one in the server's list
        // is opened.
        MyTripDetailActivity detail = start(MyTripDetailActivity.class, new Intent(ctx(), MyTripDetailActivity.class)
                .putExtra("journeyID", server.journeys(id).get(0).journeyID));
        // A filled-in bike number shows the trip details have loaded; clicking customer earlier
        // could pass an empty bike.
        waitUntil(() -> text(detail, R.id.bike_number).length() > 0);
        click(detail, R.id.tv_customer);
        CustomerActivity customer = start(CustomerActivity.class, shadowOf(detail).getNextStartedActivity());
        click(customer, item);
        T screen = start(cls, shadowOf(customer).getNextStartedActivity());
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(screen, "isResult"));
        return screen;
    }

    /** Plays the camera and the crop screen for the add_picture tap. */
    private static void takePhoto(Activity screen) {
        click(screen, R.id.add_picture);
        ShadowActivity s = shadowOf(screen);
        // The camera answers with no data; the screen then asks for a crop, and the crop's result
        // carries the 150x150 bitmap.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = s.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        s.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
    }

    /** Plays the scanner for the tap on the scan view. */
    private static void scan(Activity screen, int view, String bikeNo) {
        click(screen, view);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The scanner result is the QR prefix plus the ten-digit number, filling exactly the span
        // the screen reads.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", QR + bikeNo));
    }

    /** Clicks submit and waits for the toast that answers it. */
    private static String submit(Activity screen) {
        // Counting toasts, not comparing text, lets the same message be returned twice in a row.
        int shown = ShadowToast.shownToastCount();
        click(screen, R.id.submit);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<Records.Report> reports(String kind, String memberID) {
        List<Records.Report> all = server.reports(kind);
        // The server is shared across tests, so only this member's reports are kept; the order of
        // the list is relied on below.
        all.removeIf(r -> !memberID.equals(r.fields.get("memberID")));
        return all;
    }

    @Test
    public void faultReportRecordsTheProblemsNumberAndRemark() throws IOException {
        String id = login();
        BikeProblemActivity screen = fromGuide(R.id.find_bike_question, BikeProblemActivity.class);
        // The photo is checked before the number, so an empty form reports the missing photo
        // first.
        assertEquals("请上传照片！", submit(screen));
        takePhoto(screen);
        assertEquals("请填写车牌号!", submit(screen));
        type(screen, R.id.bike_number, "BQ124");
        // A number typed and then cleared counts as missing.
        type(screen, R.id.bike_number, "");
        assertEquals("请填写车牌号!", submit(screen));

        type(screen, R.id.remark, "车铃坏了abc");
        // The counter falls by one per remark character: seven characters give 133 here, and five
        // give 135 in the parking test.
        assertEquals("133", text(screen, R.id.word_number));
        type(screen, R.id.bike_number, "BQ124");
        assertEquals("133", text(screen, R.id.word_number));
        // Photo and number are present but no problem box is ticked, and the submit fails.
        assertEquals("反馈失败", submit(screen));
        ((CheckBox) screen.findViewById(R.id.bell_lost)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.brakes_failed)).setChecked(true);
        // The queued error reply fails the first submit; the retry with the same form succeeds.
        server.answerErrorOnce("/updateBikeFault.action");
        assertEquals("反馈失败", submit(screen)); // an error reply without data
        assertEquals("反馈成功", submit(screen));

        scan(screen, R.id.scaizxing, "1234567890");
        assertEquals("1234567890", text(screen, R.id.bike_number));
        ((CheckBox) screen.findViewById(R.id.other_problem)).setChecked(true);
        // After a successful submit a new photo is asked for, so every report below takes one
        // first.
        assertEquals("请上传照片！", submit(screen));
        takePhoto(screen);
        assertEquals("反馈成功", submit(screen));

        // Typing over a scanned number sends the typed one, as the third record shows.
        scan(screen, R.id.scaizxing, "1234567890"); // a scanned number corrected by hand
        type(screen, R.id.bike_number, "BQ125");
        takePhoto(screen);
        assertEquals("反馈成功", submit(screen));
        type(screen, R.id.bike_number, "NO-SUCH");
        takePhoto(screen);
        // An unknown bike number fails, and failed submits leave no record.
        assertEquals("反馈失败", submit(screen));

        List<Records.Report> sent = reports("updateBikeFault", id);
        // Only the three successful submits were stored: BQ124, the scanned number and BQ125.
        assertEquals(3, sent.size());
        Map<String, String> first = sent.get(0).fields;
        assertEquals("BQ124", first.get("bikeNO"));
        // The two ticked boxes give question 47; the boxes stay ticked, so adding other_problem
        // gives 478 for the second report.
        assertEquals("47", first.get("question"));
        assertEquals("车铃坏了abc", first.get("description"));
        assertFalse(first.get("byt").isEmpty());
        assertEquals(39.905, Double.parseDouble(first.get("lat")), 1e-6);
        assertFalse(first.get("city").isEmpty());
        assertEquals("1234567890", sent.get(1).fields.get("bikeNO"));
        assertEquals("478", sent.get(1).fields.get("question"));
        assertEquals("BQ125", sent.get(2).fields.get("bikeNO"));

        // from a trip: the trip's bike is filled in
        String bike = ride(id, 10);
        BikeProblemActivity trip = fromTrip(id, R.id.bike_fault, BikeProblemActivity.class);
        ((CheckBox) trip.findViewById(R.id.tap)).setChecked(true);
        takePhoto(trip);
        assertEquals("反馈成功", submit(trip));
        // The trip report is the fourth for this member, after the three above.
        assertEquals(bike, reports("updateBikeFault", id).get(3).fields.get("bikeNO"));
    }

    @Test
    public void illegalParkingReportIsRecordedForTheNumberGiven() throws IOException {
        String id = login();
        BikeProblemOtherActivity screen = fromGuide(R.id.violations, BikeProblemOtherActivity.class);
        assertEquals("请上传照片！", submit(screen));
        takePhoto(screen);
        // This screen's missing-number toast ends with a full stop instead of an exclamation mark.
        assertEquals("请填写车牌号。", submit(screen));

        type(screen, R.id.remark, "停在盲道上");
        assertEquals("135", text(screen, R.id.word_number));
        scan(screen, R.id.rl_scaizxing, "1234567890");
        assertEquals("135", text(screen, R.id.word_number));
        // The scanned number is enough here; no typing is needed.
        assertEquals("提交成功！", submit(screen));

        scan(screen, R.id.rl_scaizxing, "1234567890"); // a scanned number corrected by hand
        type(screen, R.id.bike_number, "BQ126");
        takePhoto(screen);
        assertEquals("提交成功！", submit(screen));
        type(screen, R.id.bike_number, "NO-SUCH");
        takePhoto(screen);
        // The unknown number fails, so only two illegal-parking records exist.
        assertEquals("提交失败！", submit(screen));

        List<Records.Report> sent = reports("saveReport_illegal_stop", id);
        assertEquals(2, sent.size());
        assertEquals("1234567890", sent.get(0).fields.get("bikeNo"));
        assertEquals("停在盲道上", sent.get(0).fields.get("remark"));
        assertFalse(sent.get(0).fields.get("byt").isEmpty());
        assertFalse(sent.get(0).fields.get("address").isEmpty());
        assertEquals("BQ126", sent.get(1).fields.get("bikeNo"));

        // from a trip: the trip's bike is filled in, no remark needed
        String bike = ride(id, 10);
        BikeProblemOtherActivity trip = fromTrip(id, R.id.bike_other, BikeProblemOtherActivity.class);
        takePhoto(trip);
        assertEquals("提交成功！", submit(trip));
        // The trip report is this member's third illegal-parking record.
        assertEquals(bike, reports("saveReport_illegal_stop", id).get(2).fields.get("bikeNo"));
    }

    @Test
    public void wontOpenReportIsRecorded() throws IOException {
        String id = login();
        NoOpenBikeActivity screen = fromGuide(R.id.cnt_not_open, NoOpenBikeActivity.class);
        // This screen asks for no photo; the number is checked first, then the description.
        assertEquals("请填写车牌号!", submit(screen));
        type(screen, R.id.bike_number, "BQ127");
        assertEquals("请填写问题描述!", submit(screen));
        type(screen, R.id.remark, "扫码后锁没有打开");
        assertEquals("提交成功", submit(screen));
        // A successful submit closes this screen, so a second one is opened for the next case.
        assertTrue(screen.isFinishing());

        NoOpenBikeActivity again = fromGuide(R.id.cnt_not_open, NoOpenBikeActivity.class);
        type(again, R.id.bike_number, "NO-SUCH");
        type(again, R.id.remark, "打不开");
        assertEquals("提交失败！", submit(again));
        type(again, R.id.bike_number, "BQ123");
        // After a failed submit the same screen stays usable, and a known number goes through.
        assertEquals("提交成功", submit(again));

        List<Records.Report> sent = reports("notOpenlock", id);
        assertEquals(2, sent.size());
        assertEquals("BQ127", sent.get(0).fields.get("bikeNo"));
        assertEquals("扫码后锁没有打开", sent.get(0).fields.get("remark"));
        assertEquals("BQ123", sent.get(1).fields.get("bikeNo"));
    }
}
