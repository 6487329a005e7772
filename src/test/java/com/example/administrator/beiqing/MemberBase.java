/*
 * Creates members for the account and profile tests by the same SMS login the app uses, then
 * overwrites their state both on the backend record and in prefs. loginOnScreen instead drives the
 * real login screen through to the screen it starts. dialog and answer work the app's tagged
 * two-button DialogFragment: a message in introduce_tv and buttons true_tv and cancle_tv.
 * pickPhoto feeds results into ShadowActivity along the gallery-then-crop chain, and waitForField
 * polls a screen's private field until a reply has set it.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.beiqing.Activity.LoginActivity;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

import backend.Records;

/** Base of the account and profile job tests: members created at the backend as the app does. */
public abstract class MemberBase extends AppTest {
    protected static String pref(String key) {
        // The default is "", so a key never saved compares equal to the empty string.
        return SharedPreferencesUtils.getString(ctx(), key, "");
    }

    /** Logs the phone in at the backend with the device mark (the first login creates the member). */
    protected static Records.Member loginAt(String phone, String mark) throws IOException {
        post("/sendMessage.action", "phone=" + phone);
        // The code comes from server.lastCode, so it is the one issued by the sendMessage request
        // just above.
        post("/member/login.action", "phone=" + phone + "&code=" + server.lastCode(phone) + "&mark=" + mark);
        return server.member(phone);
    }

    /** Logs the phone in on LoginActivity with the SMS code; returns the screen it goes on to. */
    protected static Intent loginOnScreen(String phone) {
        // setup runs the activity through create, start and resume, so the fields below are on
        // screen.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.text_quick_phone, phone);
        // Cleared so the wait below matches the code-sent toast from this click only.
        ShadowToast.reset();
        click(a, R.id.btn_quick_verification_code);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server only after the sent toast, when the request has surely
        // been answered.
        type(a, R.id.quick_verification_code, server.lastCode(phone));
        click(a, R.id.btn_quick_login);
        waitUntil(a::isFinishing);
        // This is null if the screen finished without starting another activity.
        return shadowOf(a).getNextStartedActivity();
    }

    /** A member logged in on this device in the given state, the prefs saved as LoginActivity saves them. */
    protected static Records.Member member(String deposit, String userStatus) throws IOException {
        String phone = freshPhone();
        // The mark is the device's own, as at a real login on this device.
        Records.Member m = loginAt(phone, SharedPreferencesUtils.getMacAddress(ctx()));
        m.deposit = deposit;
        // A "0" deposit has no payment channel; any other deposit is recorded as paid through
        // Alipay.
        m.depositChannel = deposit.equals("0") ? "" : "支付宝支付";
        m.userStatus = userStatus;
        SharedPreferencesUtils.saveString(ctx(), "deposit", deposit);
        SharedPreferencesUtils.saveString(ctx(), "user_status", userStatus);
        SharedPreferencesUtils.saveMemberID(ctx(), "memberID", m.memberID);
        SharedPreferencesUtils.saveString(ctx(), "phone", phone);
        // These two prefs are saved with the values LoginActivity saves, so screens that read them
        // act as after a real login.
        SharedPreferencesUtils.saveString(ctx(), "status", "2");
        SharedPreferencesUtils.saveString(ctx(), "judge", "299");
        return m;
    }

    /** An ID number of 18 characters no other member holds. */
    protected static String idCard(Records.Member m) {
        // A 6-character prefix, the first 11 characters of the phone and a final X give 18
        // characters, for example 12345678901 becoming 11010512345678901X. It is unique only while
        // phones are, and throws if the phone is shorter than 11.
        return "110105" + m.phone.substring(0, 11) + "X";
    }

    /** Waits for the app's two-button dialog shown with the tag, and returns it. */
    protected static DialogFragment dialog(Activity a, String tag) {
        // Waits for the dialog as well as the fragment, since the fragment can be found by its tag
        // before its dialog exists. A fragment under this tag that is not a DialogFragment fails
        // the cast.
        waitUntil(() -> a.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks the dialog's confirm (true) or cancel button. */
    protected static String answer(DialogFragment d, boolean confirm) {
        // Read before clicking, so the returned text is the message the member answered.
        String message = ((TextView) d.getDialog().findViewById(R.id.introduce_tv)).getText().toString();
        View b = d.getDialog().findViewById(confirm ? R.id.true_tv : R.id.cancle_tv);
        b.performClick();
        // Runs whatever the click posted, such as the request or the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Picks a photo from the gallery in the screen's picker dialog; the crop returns a bitmap. (The camera
     * item's file:// output can't be started under Robolectric: the platform's media scan has no provider.)
     */
    protected static void pickPhoto(Activity a, int viewId, int color) {
        click(a, viewId);
        // Item 0 of the picker is the gallery choice.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        // The gallery result is a fixed content uri, and the screen answers it by starting the
        // crop checked below.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 150 by 150 bitmap of the given colour under the "data" extra.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's private field (set by an answer, e.g. the SSO check's isResult) is set. */
    protected static void waitForField(Object screen, String name) {
        waitUntil(() -> {
            try {
                Field f = screen.getClass().getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(screen);
                // Counts as set when the field is not null, not Boolean.FALSE and not the empty
                // string. So true, any non-empty string and any non-null number, even 0, all pass.
                // getDeclaredField only searches the screen's own class, so a field declared in a
                // superclass fails the test.
                return v != null && !Boolean.FALSE.equals(v) && !"".equals(v);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }
}
