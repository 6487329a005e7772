/*
 * Fills the certification screens and checks each validation toast, the member's status on the
 * server, the stored user_status and the next screen started. The foreigner and school forms are
 * checked against the last report the server recorded under their action name. A taken ID shows
 * the refusal path, after a queued error reply has been checked first.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.beiqing.Activity.ForeignerNameCertification;
import com.example.administrator.beiqing.Activity.NameCertificationActivity;
import com.example.administrator.beiqing.Activity.SchoolCertificationActivity;
import com.example.administrator.beiqing.Activity.YaoQingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Records;

/** Jobs 6 (real-name certification) and 7 (school and foreigner certification). */
public class CertificationJobTest extends MemberBase {

    @Test
    public void nameAndIdNumberCertifyTheMember() throws Exception {
        // Starts from status 1; only a successful certification moves it to 3.
        Records.Member m = member("299", "1");
        // LoginActivity's intent for a member with a deposit and no certification
        Intent fromLogin = new Intent(ctx(), NameCertificationActivity.class).putExtra("user_status", "2");
        NameCertificationActivity a = Robolectric.buildActivity(NameCertificationActivity.class, fromLogin).setup().get();
        click(a, R.id.tv_certification);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_real_name, "王小明");
        click(a, R.id.tv_certification);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // A ten-digit ID number is refused, and the server status stays at 1.
        type(a, R.id.et_id_card, "1101051990");
        click(a, R.id.tv_certification);
        waitUntil(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", m.userStatus);

        // idCard builds the accepted ID number for this member.
        type(a, R.id.et_id_card, idCard(m));
        click(a, R.id.tv_certification);
        waitUntil(a::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The name and ID number are kept on the server's member record, and the status changes
        // there and in the stored user_status.
        assertEquals("3", m.userStatus);
        assertEquals("王小明", m.name);
        assertEquals(idCard(m), m.idCard);
        assertEquals("3", pref("user_status"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foreignerCertificationSendsTheFormWithBothPhotos() throws Exception {
        Records.Member m = member("299", "1");
        // LoginActivity's intent for a member with a deposit and no certification; a foreigner goes on from there
        NameCertificationActivity n = Robolectric.buildActivity(NameCertificationActivity.class,
                new Intent(ctx(), NameCertificationActivity.class).putExtra("user_status", "2")).setup().get();
        // The foreigner link starts ForeignerNameCertification, and that intent is used to build
        // the next screen.
        click(n, R.id.tv_foreigner);
        Intent toForeigner = shadowOf(n).getNextStartedActivity();
        assertEquals(ForeignerNameCertification.class.getName(), toForeigner.getComponent().getClassName());
        ForeignerNameCertification a = Robolectric.buildActivity(ForeignerNameCertification.class, toForeigner).setup().get();
        // Input is typed only once isResult is set.
        waitForField(a, "isResult");
        type(a, R.id.card_name, "John Smith");
        // Putting P in front of the member's phone makes the passport number unique within the
        // run.
        type(a, R.id.card_number, "P" + m.phone);
        type(a, R.id.nation_name, "英国");
        pickPhoto(a, R.id.hole_certificate, Color.RED);
        click(a, R.id.tv_certification);
        // A single photo counts as incomplete, so nothing is sent yet.
        assertEquals("请将资料填写完整", ShadowToast.getTextOfLatestToast());
        pickPhoto(a, R.id.certificate_page, Color.BLUE);
        click(a, R.id.tv_certification);
        waitUntil(a::isFinishing);

        assertEquals("提交成功,请等待验证", ShadowToast.getTextOfLatestToast());
        assertEquals(YaoQingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Status 4 is what the later login turns into the under-review toast.
        assertEquals("4", m.userStatus);
        assertEquals("英国", m.nationality);
        assertEquals("4", pref("user_status"));
        List<Records.Report> sent = server.reports("findAbroadCertification");
        // The last report is taken, since other tests may have sent reports under the same action
        // earlier in the run.
        Records.Report r = sent.get(sent.size() - 1);
        assertEquals(m.memberID, r.fields.get("memberID"));
        // Both photos come in one comma-separated field; the different colours make the two
        // encodings differ.
        String[] photos = r.fields.get("byt").split(",");
        assertEquals(2, photos.length);
        assertTrue(photos[0].length() > 100);
        assertFalse(photos[0].equals(photos[1]));
        // the next login takes the under-review branch
        assertEquals(MainActivity.class.getName(), loginOnScreen(m.phone).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("你的证件正在认证，请耐心等待。"));
    }

    @Test
    public void foreignerRefusedWhenTheIdIsTaken() throws Exception {
        Records.Member other = member("299", "3");
        // Gives a certified member this ID number, so the second member's form collides with it.
        other.idCard = "P-TAKEN-" + other.phone;
        Records.Member m = member("299", "1");
        // Built without an intent, unlike the screen opened from name certification.
        ForeignerNameCertification a = Robolectric.buildActivity(ForeignerNameCertification.class).setup().get();
        waitForField(a, "isResult");
        type(a, R.id.card_name, "Anna Berg");
        type(a, R.id.card_number, other.idCard);
        type(a, R.id.nation_name, "瑞典");
        pickPhoto(a, R.id.hole_certificate, Color.GREEN);
        pickPhoto(a, R.id.certificate_page, Color.YELLOW);
        // The first submit meets the error reply and shows the network toast; the second reaches
        // the duplicate check.
        server.answerErrorOnce("/findAbroadCertification.action"); // an error reply without data
        click(a, R.id.tv_certification);
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.tv_certification);
        waitUntil(() -> "提交失败,请重新上传".equals(ShadowToast.getTextOfLatestToast()));
        // Both failures keep the screen open and leave status 1 on the server and on the device.
        assertFalse(a.isFinishing());
        assertEquals("1", m.userStatus);
        assertEquals("1", pref("user_status"));
    }

    @Test
    public void schoolCertificationSendsTheForm() throws Exception {
        Records.Member m = member("299", "3");
        SchoolCertificationActivity s = Robolectric.buildActivity(SchoolCertificationActivity.class).setup().get();
        // The drop-down list has only one row, the notice text shown, so the school name is typed.
        click(s, R.id.down_list);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view wraps the list, so its first child holds the rows.
        ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals("暂时还没有与学校合作。", ((TextView) items.getChildAt(0)).getText().toString());
        type(s, R.id.school_name, "北京大学");
        type(s, R.id.student_name, "李雷");
        click(s, R.id.commit);
        // A missing card number is enough to block the commit.
        assertEquals("请将资料填写完整", ShadowToast.getTextOfLatestToast());
        type(s, R.id.school_card_number, "2016" + m.phone);
        click(s, R.id.commit);
        waitUntil(s::isFinishing);

        assertEquals("提交成功,请等待验证", ShadowToast.getTextOfLatestToast());
        // The last report of this kind holds the form just sent, with the member ID.
        List<Records.Report> sent = server.reports("findSchoolCertification");
        Records.Report r = sent.get(sent.size() - 1);
        assertEquals(m.memberID, r.fields.get("memberID"));
        assertEquals("北京大学", r.fields.get("school"));
        assertEquals("李雷", r.fields.get("name"));
        assertEquals("2016" + m.phone, r.fields.get("cardNumber"));
    }
}
