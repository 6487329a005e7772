/*
 * Drives the personal-info, nickname, phone-number and person-centre screens against members from
 * MemberBase. Each test edits the live backend record, then checks the screens' text and toasts
 * and the backend state after each step. The phone change follows a fixed order: wait for the
 * deposit, refund it through tag "8", then on the change screen send a code, match the code and
 * check the name and ID card. masked, next and toast are small readers used by every test.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.example.administrator.beiqing.Activity.ChangePhoneNumberActivity;
import com.example.administrator.beiqing.Activity.NicknameActivity;
import com.example.administrator.beiqing.Activity.PersonCenterActivity;
import com.example.administrator.beiqing.Activity.PersonInfoActivity;
import com.example.administrator.beiqing.Activity.PhoneNumberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.Records;

/** Jobs 8 (personal info and nickname), 9 (phone number) and 10 (person centre). */
public class ProfileJobTest extends MemberBase {

    private static String masked(String phone) {
        // Keeps the first 3 and the last digits after index 7, for example 12345678901 becoming
        // 123****8901.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String next(Activity a) {
        // Throws if no activity was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean toast(String text) {
        // Only the latest toast is compared, so an earlier matching toast does not count.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personInfoShowsTheMemberAndTakesANewNicknameAndAvatar() throws Exception {
        // MemberBase.member takes the deposit first and then the user status.
        Records.Member m = member("299", "3");
        m.name = "赵六";
        // MainActivity's drawer avatar opens it without extras
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity p = c.get();
        waitUntil(() -> text(p, R.id.phone_number).equals(masked(m.phone)));
        // The placeholder shows while the member has no nickname.
        assertEquals("未认证", text(p, R.id.nick_name));
        assertEquals("赵六", text(p, R.id.name));
        assertEquals("已认证", text(p, R.id.real_name));

        click(p, R.id.rl_nick_name);
        Intent toNick = shadowOf(p).getNextStartedActivity();
        // The placeholder itself is passed on, yet the nickname field below starts empty.
        assertEquals("未认证", toNick.getStringExtra("nick_name"));
        NicknameActivity n = Robolectric.buildActivity(NicknameActivity.class, toNick).setup().get();
        assertEquals("", text(n, R.id.et_nick_name));
        click(n, R.id.commit);
        // An empty nickname is refused on the screen before any request.
        assertTrue(toast("请输入昵称"));
        type(n, R.id.et_nick_name, "骑行达人");
        click(n, R.id.commit);
        waitUntil(n::isFinishing);
        assertTrue(toast("修改成功"));
        // The backend record now holds the nickname.
        assertEquals("骑行达人", m.nickname);
        // A pause and resume makes the screen load the member again and show the new nickname.
        c.pause().resume();
        waitUntil(() -> text(p, R.id.nick_name).equals("骑行达人"));

        pickPhoto(p, R.id.rl_photo, Color.MAGENTA);
        waitUntil(() -> toast("上传成功"));
        assertTrue(m.avatar.startsWith("http://"));
        // The last byteImg request is the one this upload made, and its byt field carries the
        // encoded photo.
        Records.Report upload = server.reports("byteImg").get(server.reports("byteImg").size() - 1);
        assertEquals(m.memberID, upload.fields.get("memberID"));
        assertTrue(upload.fields.get("byt").length() > 100);
    }

    @Test
    public void aNewMemberShowsPlaceholdersAndATooLongNicknameIsRefused() throws Exception {
        // A member with no deposit and status "1" sees the placeholder in all three fields.
        Records.Member m = member("0", "1");
        PersonInfoActivity p = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitUntil(() -> text(p, R.id.phone_number).equals(masked(m.phone)));
        assertEquals("未认证", text(p, R.id.nick_name));
        assertEquals("未认证", text(p, R.id.name));
        assertEquals("未认证", text(p, R.id.real_name));
        m.userStatus = "4"; // foreigner certification under review: the backend answers status "R"
        PersonInfoActivity r = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitUntil(() -> text(r, R.id.real_name).equals("未认证"));

        NicknameActivity n = Robolectric.buildActivity(NicknameActivity.class,
                new Intent(ctx(), NicknameActivity.class).putExtra("nick_name", "未认证")).setup().get();
        // Twenty-one characters are refused by the backend. The screen stays open and the record
        // keeps an empty nickname.
        type(n, R.id.et_nick_name, "一二三四五六七八九十一二三四五六七八九十一");
        click(n, R.id.commit);
        waitUntil(() -> toast("修改失败"));
        assertFalse(n.isFinishing());
        assertEquals("", m.nickname);
    }

    @Test
    public void phoneNumberRefundsTheDepositThenMovesTheMemberToTheNewPhone() throws Exception {
        Records.Member m = member("299", "3");
        m.name = "钱七";
        // The name and ID card set here are the details the change screen checks against.
        m.idCard = idCard(m);
        String oldPhone = m.phone;
        PhoneNumberActivity p = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        waitUntil(() -> text(p, R.id.phone_number).equals(masked(oldPhone)));
        // The screen ignores the change button until it knows the deposit.
        waitForField(p, "mDepositMoney");
        click(p, R.id.change_phone);
        // Confirming the dialog starts the refund, and only after the refund does the screen go on
        // to ChangePhoneNumberActivity.
        assertEquals("更换手机号码前需要将押金退回。", answer(dialog(p, "8"), true));
        waitUntil(() -> toast("退款成功..."));
        assertEquals("0", m.deposit);
        Intent toChange = shadowOf(p).getNextStartedActivity();
        assertEquals(ChangePhoneNumberActivity.class.getName(), toChange.getComponent().getClassName());

        ChangePhoneNumberActivity c = Robolectric.buildActivity(ChangePhoneNumberActivity.class, toChange).setup().get();
        // The change screen's SSO check must be answered before the form is used.
        waitForField(c, "isResult");
        type(c, R.id.use_name, "钱七");
        type(c, R.id.card_number, m.idCard);
        // A 7-digit number is refused locally, with no code sent.
        type(c, R.id.phone_number, "1234567");
        click(c, R.id.btn_verification_code);
        assertTrue(toast("手机号码不正确"));
        String newPhone = freshPhone();
        type(c, R.id.phone_number, newPhone);
        click(c, R.id.btn_verification_code);
        waitUntil(() -> toast("验证码已发送"));
        String code = server.lastCode(newPhone);
        // The change button stays disabled until a code is typed.
        assertFalse(c.findViewById(R.id.change_phone).isEnabled());
        // Picks whichever of "0000" and "1111" differs from the real code, so the entry is surely
        // wrong.
        type(c, R.id.verification_code, code.equals("0000") ? "1111" : "0000");
        click(c, R.id.change_phone);
        waitUntil(() -> toast("验证码不匹配"));
        assertEquals(oldPhone, m.phone);
        type(c, R.id.verification_code, code);
        assertTrue(c.findViewById(R.id.change_phone).isEnabled());
        click(c, R.id.change_phone);
        waitUntil(c::isFinishing);
        assertTrue(toast("修改成功"));
        assertEquals(newPhone, m.phone);
        // The old phone no longer maps to any member, so the record moved rather than being
        // copied.
        assertNull(server.member(oldPhone));
        assertEquals(newPhone, pref("phone"));
        assertEquals(MainActivity.class.getName(), next(c));
    }

    @Test
    public void noDepositGoesStraightOnWeChatDepositIsRefundedAndWrongDetailsAreRefused() throws Exception {
        Records.Member w = member("299", "3");
        // Same deposit, but recorded as paid through WeChat. The refund must work for this channel
        // too.
        w.depositChannel = "微信支付";
        PhoneNumberActivity p = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        waitForField(p, "mDepositMoney");
        click(p, R.id.change_phone);
        answer(dialog(p, "8"), true);
        waitUntil(() -> toast("退款成功..."));
        assertEquals("0", w.deposit);

        Records.Member m = member("0", "3");
        m.name = "孙八";
        m.idCard = idCard(m);
        PhoneNumberActivity q = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        click(q, R.id.change_phone); // a tap before the deposit is known does nothing
        waitForField(q, "mDepositMoney");
        click(q, R.id.change_phone);
        // With no deposit, no refund dialog appears and the change screen is started at once.
        assertNull(q.getFragmentManager().findFragmentByTag("8"));
        Intent toChange = shadowOf(q).getNextStartedActivity();
        ChangePhoneNumberActivity c = Robolectric.buildActivity(ChangePhoneNumberActivity.class, toChange).setup().get();
        waitForField(c, "isResult");
        // A fresh number with its first three digits replaced by 199.
        String newPhone = "199" + freshPhone().substring(3);
        // This name differs from the member's, so the details check fails even with a valid code,
        // and the member stays on the old phone.
        type(c, R.id.use_name, "孙九");
        type(c, R.id.card_number, m.idCard);
        type(c, R.id.phone_number, newPhone);
        ShadowToast.reset();
        click(c, R.id.btn_verification_code);
        waitUntil(() -> toast("验证码已发送"));
        type(c, R.id.verification_code, server.lastCode(newPhone));
        click(c, R.id.change_phone);
        waitUntil(() -> toast("个人信息填写不正确，请核对！"));
        assertFalse(c.isFinishing());
        assertEquals(m.memberID, server.member(m.phone).memberID);
    }

    private static void ride(Records.Member m, String bikeNo, int minutes) throws Exception {
        // Opens the bike for the member as the app's open command would, then the backend closes
        // it after the given minutes.
        post("/reqOrderquery.action", "memberID=" + m.memberID + "&bikeNO=" + bikeNo + "&cmd=open");
        server.closeLock(bikeNo, minutes);
    }

    @Test
    public void personCentreShowsPointsRideTotalsAndAvatar() throws Exception {
        Records.Member m = member("299", "3");
        m.balance = 50;
        // Two rides of 12 and 30 minutes give the 42 minutes expected below. The other two totals
        // equal 40 and 0.05 times 42.
        ride(m, "BQ202", 12);
        ride(m, "BQ202", 30);
        post("/byteImg.action", "memberID=" + m.memberID + "&byt=iVBORw0KGgo");
        // Granted here so the screen does not stop at the permission prompt that the last test
        // covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent(ctx(), PersonCenterActivity.class).putExtra("login", 1).putExtra("phone_number", m.phone);
        PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class, i).setup().get();
        assertEquals(masked(m.phone), text(a, R.id.user_name));
        waitUntil(() -> text(a, R.id.register_score).equals(String.valueOf(m.points)));
        assertEquals(602, m.points);
        // Two decimals in the ROOT locale, so a balance of 50 reads 50.00 on any default locale.
        assertEquals(String.format(Locale.ROOT, "%.2f", m.balance), text(a, R.id.money));
        waitUntil(() -> text(a, R.id.cycle_bunber).equals("42.00"));
        waitUntil(() -> text(a, R.id.sport_number).equals("1680.00"));
        waitUntil(() -> text(a, R.id.carbon_number).equals("2.10"));
        ImageView avatar = a.findViewById(R.id.photo_login);
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        a.onScrollChanged(0, 0, 0, 400); // scrolled back to the top: the title bar fades in and stays shown
        Animation fade = a.findViewById(R.id.titlebar).getAnimation();
        Transformation end = new Transformation();
        // Starting the animation at 0 and sampling it at 2000 ms reads its end state.
        fade.setStartTime(0);
        fade.getTransformation(2000, end);
        assertEquals(1f, end.getAlpha(), 0.01f);
        click(a, R.id.photo_login);
        assertEquals(PersonInfoActivity.class.getName(), next(a));
    }

    @Test
    public void personCentreWithoutStoragePermissionAsksAndMayBeClosed() {
        // No storage permission is granted in this test, so the screen asks for it on start.
        PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class,
                new Intent(ctx(), PersonCenterActivity.class).putExtra("login", 1)).setup().get();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The denial is fed back with request code 123. The screen then shows its settings dialog,
        // whose negative button closes the screen.
        a.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
