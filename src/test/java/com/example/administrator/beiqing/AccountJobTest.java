/*
 * Drives LoginActivity through bad phone numbers, a wrong code, a voice code and an expired code,
 * checking the toasts and which screen starts after login. Members are changed directly on the
 * shared server record between logins, so each new login takes another branch. The last test logs
 * the same member in from a second device ID and checks that the settings screen signs this device
 * out.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.example.administrator.beiqing.Activity.LoginActivity;
import com.example.administrator.beiqing.Activity.NameCertificationActivity;
import com.example.administrator.beiqing.Activity.RechargeActivity;
import com.example.administrator.beiqing.Activity.RegisterAccountActivity;
import com.example.administrator.beiqing.Activity.SettingActivity;
import com.example.administrator.beiqing.Activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Records;
import cn.jpush.android.api.JPushInterface;

/** Jobs 4 (login) and 5 (single-login check). */
public class AccountJobTest extends MemberBase {

    /**
     * Compares against the latest toast only, so an earlier toast with the same text does not
     * count.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void loginIssuesCodesAndGoesOnByTheMembersState() {
        server.answerErrorOnce("/findH5.action"); // the user agreement's address: an error reply without data
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone field is still empty here, so the send-code button answers with the bad-number
        // toast.
        click(a, R.id.btn_quick_verification_code);
        assertTrue(toast("手机号码不正确"));
        // Eleven digits are not enough on their own; this number is still refused.
        type(a, R.id.text_quick_phone, "12345678901");
        ShadowToast.reset();
        click(a, R.id.btn_quick_verification_code);
        assertTrue(toast("手机号码不正确"));
        String phone = freshPhone();
        type(a, R.id.text_quick_phone, phone);
        // The login button shows as disabled before a code is typed, yet a click on it still
        // produces the error toast.
        assertFalse(a.findViewById(R.id.btn_quick_login).isEnabled());
        click(a, R.id.btn_quick_login);
        assertTrue(toast("验证码或手机号错误"));

        click(a, R.id.btn_quick_verification_code);
        waitUntil(() -> toast("验证码已发送"));
        String sms = server.lastCode(phone);
        assertNotNull(sms);
        // Picks a code that surely differs from the one sent: if the SMS code is 0000 it types
        // 1111, otherwise it types 0000.
        type(a, R.id.quick_verification_code, sms.equals("0000") ? "1111" : "0000");
        click(a, R.id.btn_quick_login);
        waitUntil(() -> toast("验证码错误"));
        // The voice code replaces the SMS one, so lastCode now returns the newer code.
        click(a, R.id.voice_verification_code);
        waitUntil(() -> toast("语音验证码已发送"));
        type(a, R.id.quick_verification_code, server.lastCode(phone));
        click(a, R.id.btn_quick_login);
        // Success is seen only as the activity finishing; the screen it started is read next.
        waitUntil(a::isFinishing);

        Records.Member m = server.member(phone);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), target(next));
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals(m.memberID, pref("memberID"));
        assertEquals(phone, pref("phone"));
        // These values show what a first login stores for a brand-new member.
        assertEquals("2", pref("status"));
        assertEquals("0", pref("deposit"));
        assertEquals("1", pref("user_status"));
        assertEquals("299", pref("judge"));
        // The push alias is set on its own schedule, so the test polls for it instead of asserting
        // at once.
        waitUntil(() -> m.memberID.equals(JPushInterface.getAlias()));

        // Raising the deposit on the server record makes the next login go to name certification
        // with user_status 2.
        m.deposit = "299";
        next = loginOnScreen(phone);
        assertEquals(NameCertificationActivity.class.getName(), target(next));
        assertEquals("2", next.getStringExtra("user_status"));
        assertEquals("299", pref("deposit"));

        // Status 3 sends the login straight to MainActivity with the login-success toast.
        m.userStatus = "3";
        next = loginOnScreen(phone);
        assertEquals(MainActivity.class.getName(), target(next));
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals("3", pref("user_status"));
    }

    @Test
    public void expiredCodeIsRefusedAndForeignersSkipTheIdCertification() throws Exception {
        // Keeps the unused-number suffix from freshPhone but swaps the 170 prefix for 199; for
        // example 17000001235 becomes 19900001235.
        String phone = "199" + freshPhone().substring(3);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.text_quick_phone, phone);
        click(a, R.id.btn_quick_verification_code);
        waitUntil(() -> toast("验证码已发送"));
        // Expires the code after it was sent, so typing the right digits must still be refused.
        server.expireCode(phone);
        type(a, R.id.quick_verification_code, server.lastCode(phone));
        click(a, R.id.btn_quick_login);
        waitUntil(() -> toast("验证码超时"));
        assertFalse(a.isFinishing());
        // Nothing was stored, so the refused login left this device logged out.
        assertEquals("", pref("memberID"));

        Records.Member m = loginAt(phone, "");
        m.deposit = "299";
        // Status 4 still reaches MainActivity, but with the under-review toast; status 5 reaches
        // it as well.
        m.userStatus = "4";
        Intent next = loginOnScreen(phone);
        assertEquals(MainActivity.class.getName(), target(next));
        assertTrue(ShadowToast.showedToast("你的证件正在认证，请耐心等待。"));
        m.userStatus = "5";
        assertEquals(MainActivity.class.getName(), target(loginOnScreen(phone)));
        assertEquals("5", pref("user_status"));
    }

    @Test
    public void anErrorReplyToARegisterHelpRowOpensNoPage() {
        RegisterAccountActivity r = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        // The error reply is queued after the screen is set up, so only the first row click meets
        // it.
        server.answerErrorOnce("/findH5.action");
        click(r, R.id.rl_1);
        waitUntil(server::errorAnswered);
        // The second click gets a normal reply and opens the page.
        click(r, R.id.rl_1);
        waitUntil(() -> shadowOf(r).peekNextStartedActivity() != null);
        Intent page = shadowOf(r).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target(page));
        assertEquals("http://h5.rideshare.example/unable_pass.html", page.getDataString());
        // Exactly one page was started, so the error reply opened none.
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() throws Exception {
        // The member is created under device-a, then loginAt moves the login to device-b, so this
        // device's session is the stale one.
        Settings.Secure.putString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        Records.Member m = member("299", "3");
        assertEquals("device-a", m.mark);
        loginAt(m.phone, "device-b");

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Confirming the dialog closes the settings screen, clears the stored member data and
        // starts MainActivity once.
        assertEquals("账号在异地登录，下线!", answer(dialog(s, "8"), true));
        assertTrue(s.isFinishing());
        assertTrue(toast("账号在异地登录，下线"));
        assertEquals("", pref("memberID"));
        assertEquals("", pref("user_status"));
        assertEquals("", pref("phone"));
        assertEquals(MainActivity.class.getName(), target(shadowOf(s).getNextStartedActivity()));
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
