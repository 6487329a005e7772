/*
 * Exercises the invite screen and YaoQingActivity against the test backend. member() registers a
 * member through the same two posts the login screen makes, and logIn() writes the preferences the
 * screens read. Taps, dialogs and toasts are then checked together with the server's stored
 * boundCode. click() idles the main looper both before and after a click, so listeners set up by
 * posted work exist and the resulting toasts and dialogs are visible. Sharing fails in this
 * environment and logs under the tag "throw", and those log messages are how the share link is
 * read.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.beiqing.Activity.FriendsActivity;
import com.example.administrator.beiqing.Activity.LoginActivity;
import com.example.administrator.beiqing.Activity.YaoQingActivity;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 28: the invite screen (code, share url, share, binding a friend's code) and YaoQingActivity. */
public class InviteJobTest extends AppTest {
    /** A new member at the backend, as LoginActivity makes one; returns the phone. */
    private static String member() throws Exception {
        String phone = freshPhone();
        // server.lastCode returns the code this post just issued, so the message has to be sent
        // before the login post.
        post("/sendMessage.action", "phone=" + phone);
        post("/member/login.action", "phone=" + phone + "&code=" + server.lastCode(phone) + "&mark=m");
        return phone;
    }

    /** Saves the prefs LoginActivity saves for the member. */
    private static void logIn(String phone) {
        Context ctx = RuntimeEnvironment.getApplication();
        // All three values come from the server's record, so the screens act as that member.
        SharedPreferencesUtils.saveMemberID(ctx, "memberID", server.member(phone).memberID);
        SharedPreferencesUtils.saveString(ctx, "user_status", server.member(phone).userStatus);
        SharedPreferencesUtils.saveString(ctx, "phone", phone);
    }

    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the bind dialog, types the code and confirms; returns the dialog. */
    private static Dialog bind(FriendsActivity friends, String code) {
        click(friends.findViewById(R.id.btn_modify));
        // This is the dialog btn_modify just opened. The code is typed into it and confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.friend_num)).setText(code);
        click(dialog.findViewById(R.id.true_tv));
        return dialog;
    }

    private static void toast(String text) {
        // Only the latest toast is compared. If a toast with the same text is already the latest,
        // the wait passes at once, which is why the YaoQing test resets the toasts.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void friendsScreenShowsTheCodeSharesAndBindsAFriendsCode() throws Exception {
        String me = member();
        String friend = member();
        String myCode = server.member(me).invitationCode;
        String friendCode = server.member(friend).invitationCode;
        logIn(me);

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // This click comes before the code and the link have arrived, and it must not break the
        // screen. mShareAction being set afterwards shows the share data is ready.
        friends.findViewById(R.id.share_friend).performClick(); // before the code and the link arrived
        TextView number = friends.findViewById(R.id.friend_number);
        waitUntil(() -> ReflectionHelpers.getField(friends, "mShareAction") != null);
        assertEquals(myCode, number.getText().toString());

        click(friends.findViewById(R.id.share_friend));
        // Sharing fails here, and its log message carries the invite link with this member's code.
        toast("微信 分享失败啦");
        assertTrue(ShadowLog.getLogsForTag("throw").get(0).msg
                .contains("http://h5.rideshare.example/invite.html?code=" + myCode));

        // Binding your own code counts as unchanged. An empty code is refused before any request
        // and leaves the dialog open. An unknown code is refused by the server, and boundCode
        // stays empty.
        bind(friends, myCode);
        toast("邀请码未修改");
        Dialog dialog = bind(friends, "");
        toast("邀请码不能为空！");
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.friend_num)).setText("1111");
        click(dialog.findViewById(R.id.true_tv));
        toast("修改失败");
        assertEquals("", server.member(me).boundCode);

        // A friend's code binds. The shown code becomes the friend's, and the modify button is
        // hidden.
        bind(friends, friendCode);
        toast("修改成功");
        assertEquals(friendCode, number.getText().toString());
        assertEquals(View.INVISIBLE, friends.findViewById(R.id.btn_modify).getVisibility());
        assertEquals(friendCode, server.member(me).boundCode);
        waitUntil(() -> { // the share link carries the changed code
            click(friends.findViewById(R.id.share_friend));
            // Share is clicked again until a log carries the new code. The trailing space in the
            // match ensures the code ends there rather than being the start of a longer one.
            return ShadowLog.getLogsForTag("throw").stream().anyMatch(l -> l.msg.contains("code=" + friendCode + " "));
        });
    }

    @Test
    public void sharingWhenLoggedOutLeadsToLogin() {
        Context ctx = RuntimeEnvironment.getApplication();
        // An empty status and memberID count as logged out, so the share tap sends the user to
        // login and finishes the screen.
        SharedPreferencesUtils.saveString(ctx, "user_status", "");
        SharedPreferencesUtils.saveMemberID(ctx, "memberID", "");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        click(friends.findViewById(R.id.share_friend));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
        assertTrue(friends.isFinishing());
    }

    /** ForeignerNameCertification starts YaoQingActivity without extras once the papers are in. */
    @Test
    public void yaoQingRegistersAFriendsCodeOrSkips() throws Exception {
        String me = member();
        String friend = member();
        logIn(me);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YaoQingActivity.class);

        YaoQingActivity yao = Robolectric.buildActivity(YaoQingActivity.class, start).setup().get();
        EditText code = yao.findViewById(R.id.yao_code);
        // An empty code, an unknown code and the member's own code all give the same error toast.
        for (String wrong : new String[]{"", "1111", server.member(me).invitationCode}) {
            // Resetting the toasts makes each wait need a new toast, not the previous one with the
            // same text.
            ShadowToast.reset();
            code.setText(wrong);
            click(yao.findViewById(R.id.over));
            toast("邀请码错误，请重新输入！");
        }
        code.setText(server.member(friend).invitationCode);
        click(yao.findViewById(R.id.over));
        toast("注册成功");
        // A successful bind finishes the screen, starts MainActivity and stores the friend's code
        // as this member's boundCode.
        assertTrue(yao.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(yao).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.member(friend).invitationCode, server.member(me).boundCode);

        // The same start intent is reused, and jump skips binding but still moves on to
        // MainActivity.
        Activity skip = Robolectric.buildActivity(YaoQingActivity.class, start).setup().get();
        click(skip.findViewById(R.id.jump));
        assertEquals(MainActivity.class.getName(),
                shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skip.isFinishing());
    }
}
