/*
 * Exercises the settings screen with a member on the backend: help pages open only once their
 * address is loaded, cache clearing empties the stored search history, the update check offers or
 * refuses a download by the installed version, and logging out clears the server mark, push and
 * prefs before returning to the main screen. Dialogs are found by their tags "1", "2" and "3", and
 * each answer call returns the dialog text checked here.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.example.Entity.History;
import com.example.Util.DataHelper;
import com.example.administrator.beiqing.Activity.SettingActivity;
import com.example.administrator.beiqing.Activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Records;
import cn.jpush.android.api.JPushInterface;

/** Job 11: the settings screen (MainActivity's drawer item `setting` opens it without extras). */
public class SettingJobTest extends MemberBase {

    private static boolean toast(String text) {
        // The literal is the receiver, so no toast at all gives false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the title text view inside a dialog fragment's dialog.
     */
    private static String title(DialogFragment d) {
        return ((TextView) d.getDialog().findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void clearCacheCheckForUpdateAndLogOut() throws Exception {
        Records.Member m = member("299", "3");
        DataHelper history = new DataHelper(ctx());
        history.saveHistory(new History("B001", "天安门", "东城区长安街"));
        history.saveHistory(new History("B002", "王府井", "东城区王府井大街"));
        // The screen is resumed but not yet made visible, so the first click below happens before
        // the page lookup has answered.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).create().start().postCreate(null).resume();
        SettingActivity s = c.get();
        s.findViewById(R.id.user_instruction).performClick(); // before the page's address arrived: opens nothing
        c.visible();
        assertNull(shadowOf(s).getNextStartedActivity());
        // The page address arrives asynchronously, so the click is repeated until it starts a
        // screen; peek leaves that intent to be read below.
        waitUntil(() -> {
            click(s, R.id.recharge_instruction);
            return shadowOf(s).peekNextStartedActivity() != null;
        });
        Intent page = shadowOf(s).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.rideshare.example/pay_explain.html", page.getDataString());
        assertEquals("充值说明", page.getStringExtra("title"));
        // The clear-cache and update steps wait for these fields to be set first.
        waitForField(s, "isResult");
        waitForField(s, "VersionCode");

        click(s, R.id.clear_cache);
        assertEquals("确认清除缓存？", answer(dialog(s, "1"), true));
        assertTrue(toast("清除缓存成功！"));
        // Clearing the cache also removes the two history entries saved at the start.
        assertTrue(history.getHistoryList(true).isEmpty());

        // the app is 1.0, the replacement offers 2.0
        click(s, R.id.new_version);
        DialogFragment update = dialog(s, "2");
        assertEquals("最新版本号2.0", title(update));
        answer(update, false);
        // Raising the installed version name to the offered one makes the next check report the
        // latest version and show no dialog.
        shadowOf(ctx().getPackageManager()).getInternalMutablePackageInfo(ctx().getPackageName()).versionName = "2.0";
        // Resetting keeps the earlier toast from satisfying the next check.
        ShadowToast.reset();
        click(s, R.id.new_version);
        assertTrue(toast("已经是最新版本！"));
        assertNull(s.getFragmentManager().findFragmentByTag("2"));

        click(s, R.id.exit_login);
        assertEquals("小伙儿伴们，你真的要离开嘛！！！", answer(dialog(s, "3"), true));
        waitUntil(s::isFinishing);
        assertTrue(toast("退出成功"));
        // Logging out empties the member's mark on the server, stops push and empties every saved
        // pref.
        assertEquals("", m.mark);
        assertTrue(JPushInterface.isPushStopped(ctx()));
        assertEquals("", pref("memberID"));
        assertEquals("", pref("status"));
        assertEquals("", pref("user_status"));
        assertEquals("", pref("phone"));
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadNotSignedAsThisAppIsRefusedAndLoggedOutLeavesAtOnce() {
        // Mounted storage lets the update be downloaded to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.answerErrorOnce("/findAndroid.action"); // the version lookup answers an error without data
        // The first screen only consumes the error answer for the version lookup; the second
        // screen then meets the error on one page lookup while its version lookup succeeds.
        Robolectric.buildActivity(SettingActivity.class).setup();
        waitUntil(server::errorAnswered);
        server.answerErrorOnce("/findH5.action"); // one page lookup answers an error without data
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(server::errorAnswered);
        waitForField(s, "VersionUrl");
        click(s, R.id.new_version);
        answer(dialog(s, "2"), true);
        waitUntil(() -> toast("安装包校验失败"));
        File apk = new File(Environment.getExternalStorageDirectory() + "/download_Image/", "updateAPP.apk");
        // The apk was written, yet the failed check started no install screen.
        assertTrue(apk.length() > 0);
        assertNull(shadowOf(s).getNextStartedActivity());

        click(s, R.id.exit_login);
        answer(dialog(s, "3"), true);
        // With no member logged in the screen closes at once, without the success toast.
        assertTrue(s.isFinishing());
        assertFalse(toast("退出成功"));
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
