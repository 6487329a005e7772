/*
 * Checks the help and guide screens. Each row either opens WebViewActivity with a title and a page
 * address built from a key, or starts another help screen directly. Every click goes through
 * clickAndGetStarted, which idles the main looper, clicks, waits for a started intent and removes
 * it from the queue. open builds the started screen from that intent, so chains of screens can be
 * walked. rowsShowPages and errorThenPage build on both. The remaining tests cover screens that
 * load their page inside themselves, a one-shot error reply from /findH5.action on the shared
 * server, and screens that nothing in the app links to.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.beiqing.Activity.AboutBikeActivity;
import com.example.administrator.beiqing.Activity.AboutDubaiActivity;
import com.example.administrator.beiqing.Activity.AboutOutActivity;
import com.example.administrator.beiqing.Activity.BikeProblemActivity;
import com.example.administrator.beiqing.Activity.BikeProblemOtherActivity;
import com.example.administrator.beiqing.Activity.CustomerActivity;
import com.example.administrator.beiqing.Activity.DubaiCreditPointsActivity;
import com.example.administrator.beiqing.Activity.ExchangeNumberActivity;
import com.example.administrator.beiqing.Activity.FareDepositActivity;
import com.example.administrator.beiqing.Activity.NoOpenBikeActivity;
import com.example.administrator.beiqing.Activity.OrderLockActivity;
import com.example.administrator.beiqing.Activity.PhoneNumberActivity;
import com.example.administrator.beiqing.Activity.RefundOverSevenDay;
import com.example.administrator.beiqing.Activity.RefundOverSevenDayActivity;
import com.example.administrator.beiqing.Activity.RegisterAccountActivity;
import com.example.administrator.beiqing.Activity.ReturnBikeActivity;
import com.example.administrator.beiqing.Activity.UserGuideActivity;
import com.example.administrator.beiqing.Activity.UserGuideActivity1;
import com.example.administrator.beiqing.Activity.UserGuideActivity1111;
import com.example.administrator.beiqing.Activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Job 29: the help screens; each row opens WebViewActivity with the page for its key and its title. */
public class HelpPagesJobTest extends AppTest {

    private static Intent clickAndGetStarted(Activity screen, int id) {
        // Idling first runs any work still posted from setup before the click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        // Rows look up their page from the server before starting anything, so the intent can
        // arrive after the click. Waiting on peek covers that delay.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Activity caller, int id, Class<T> cls) {
        Intent next = clickAndGetStarted(caller, id);
        // The class name is checked before building, so a wrong link fails with readable names.
        // Building from the received intent carries its extras through.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Clicks the rows (id, key, id, key...): each opens WebViewActivity showing the key's page under the title. */
    private static void rowsShowPages(Activity screen, String title, Object... rows) {
        // rows alternates view ids and page keys. An odd count throws
        // ArrayIndexOutOfBoundsException at rows[i + 1], and a key placed in an id slot throws
        // ClassCastException.
        for (int i = 0; i < rows.length; i += 2) {
            WebViewActivity web = open(screen, (Integer) rows[i], WebViewActivity.class);
            assertEquals(title, ((TextView) web.findViewById(R.id.tv_toolbar)).getText().toString());
            assertEquals(page((String) rows[i + 1]), loaded(web, R.id.web_view));
        }
    }

    private static String page(String key) {
        // For example, the key how_charge gives the common prefix followed by how_charge.html.
        return "http://h5.rideshare.example/" + key + ".html";
    }

    private static String loaded(Activity screen, int webViewId) {
        // This returns null until the WebView has been asked to load something, which is why the
        // in-screen tests wait on it.
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void userGuideRowsOpenTheirPagesAndScreens() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        rowsShowPages(guide, "充值说明", R.id.recharge_instruction, "pay_explain");
        rowsShowPages(guide, "押金问题", R.id.deposit_question, "deposit_explain");
        rowsShowPages(guide, "找不到车", R.id.find_not_bike, "not_found");
        // These three rows open other help screens directly rather than a page.
        assertEquals(BikeProblemActivity.class.getName(),
                clickAndGetStarted(guide, R.id.find_bike_question).getComponent().getClassName());
        assertEquals(NoOpenBikeActivity.class.getName(), clickAndGetStarted(guide, R.id.cnt_not_open).getComponent().getClassName());
        assertEquals(BikeProblemOtherActivity.class.getName(),
                clickAndGetStarted(guide, R.id.violations).getComponent().getClassName());

        // recharge_instruction is opened again to check that the toolbar's back arrow finishes
        // WebViewActivity.
        WebViewActivity web = open(guide, R.id.recharge_instruction, WebViewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        web.findViewById(R.id.back_img).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void allQuestionsTopicsOpenTheirPages() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        // Every topic screen below is opened from this hub, each by its own row.
        UserGuideActivity1 all = open(guide, R.id.all_question, UserGuideActivity1.class);

        Activity register = open(all, R.id.register_access, RegisterAccountActivity.class);
        rowsShowPages(register, "注册与账户", R.id.rl_1, "unable_pass", R.id.rl_2, "message_exist",
                R.id.rl_3, "invitation_code");
        // The order screen's rl_3 leads to NoOpenBikeActivity rather than a page, so it is left
        // out of the page list and checked separately.
        Activity order = open(all, R.id.order_lock, OrderLockActivity.class);
        rowsShowPages(order, "预约与开关锁", R.id.rl_1, "order_retain", R.id.rl_2, "find_car", R.id.rl_4, "what_locking");
        assertEquals(NoOpenBikeActivity.class.getName(), clickAndGetStarted(order, R.id.rl_3).getComponent().getClassName());
        // Here rl_3 is left out because it opens RefundOverSevenDayActivity, which the next test
        // covers.
        Activity fare = open(all, R.id.fare_deposit, FareDepositActivity.class);
        rowsShowPages(fare, "充值与余额", R.id.rl_1, "how_charge", R.id.rl_2, "different", R.id.rl_4, "balance_lose");
        Activity back = open(all, R.id.car_back, ReturnBikeActivity.class);
        rowsShowPages(back, "还车相关", R.id.rl_1, "car_also", R.id.rl_2, "coverage", R.id.rl_3, "public_parking",
                R.id.rl_4, "limit_line");
        Activity bike = open(all, R.id.about_bike, AboutBikeActivity.class);
        rowsShowPages(bike, "关于单车", R.id.rl_1, "bike_introduce", R.id.rl_2, "bike_repeat", R.id.rl_3, "how_notice");
        Activity us = open(all, R.id.about_dubaibike, AboutDubaiActivity.class);
        rowsShowPages(us, "关于飞轮", R.id.rl_1, "is_who", R.id.rl_2, "want_join", R.id.rl_3, "original_intention",
                R.id.rl_4, "user_agreement");
        Activity credit = open(all, R.id.dubai_credit, DubaiCreditPointsActivity.class);
        rowsShowPages(credit, "悦行信用分", R.id.rl_1, "how_appeal", R.id.rl_2, "credit_score", R.id.rl_3, "point_low");
    }

    @Test
    public void pagesShownInTheScreenItself() {
        Activity fare = Robolectric.buildActivity(FareDepositActivity.class).setup().get();
        RefundOverSevenDayActivity refund = open(fare, R.id.rl_3, RefundOverSevenDayActivity.class);
        // This screen loads its page into its own WebView once the reply arrives, hence the wait
        // before comparing.
        waitUntil(() -> loaded(refund, R.id.web_about_dubaibike) != null);
        assertEquals(page("not_account"), loaded(refund, R.id.web_about_dubaibike));
        assertEquals(RefundOverSevenDay.class.getName(),
                clickAndGetStarted(refund, R.id.refund_deposit_money).getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        // Registration's rl_4 leads to a screen that shows the change_phone page itself and offers
        // a button to continue.
        ExchangeNumberActivity exchange = open(register, R.id.rl_4, ExchangeNumberActivity.class);
        waitUntil(() -> loaded(exchange, R.id.web_phone) != null);
        assertEquals(page("change_phone"), loaded(exchange, R.id.web_phone));
        assertEquals(PhoneNumberActivity.class.getName(),
                clickAndGetStarted(exchange, R.id.exchange_phone).getComponent().getClassName());
        // Idling before the back click lets setup work finish, so that click reaches its listener.
        shadowOf(Looper.getMainLooper()).idle();
        exchange.findViewById(R.id.back_img).performClick();
        assertTrue(exchange.isFinishing());
    }

    /** An error reply without data to the page lookup opens nothing; the next tap opens the page. */
    @Test
    public void anErrorReplyOpensNoPage() {
        // Both screens look up their page as soon as they are created. With the error queued,
        // creation only has to complete, and the wait uses up each error before the next iteration
        // queues another.
        for (Class<? extends Activity> cls : Arrays.asList(RefundOverSevenDayActivity.class, ExchangeNumberActivity.class)) {
            server.answerErrorOnce("/findH5.action");
            Robolectric.buildActivity(cls).setup();
            waitUntil(server::errorAnswered);
        }
        errorThenPage(Robolectric.buildActivity(UserGuideActivity.class).setup().get(), R.id.recharge_instruction);
        for (Class<? extends Activity> cls : Arrays.asList(OrderLockActivity.class, FareDepositActivity.class,
                ReturnBikeActivity.class, AboutBikeActivity.class, AboutDubaiActivity.class, DubaiCreditPointsActivity.class)) {
            // The same rl_1 row id appears on every topic screen, so each can be checked the same
            // way.
            errorThenPage(Robolectric.buildActivity(cls).setup().get(), R.id.rl_1);
        }
    }

    private static void errorThenPage(Activity screen, int row) {
        // The first click below gets the error reply and must start nothing. A second click then
        // has to open the page.
        server.answerErrorOnce("/findH5.action");
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(row).performClick();
        waitUntil(server::errorAnswered);
        // If the failed click had started something, this call would return that intent. The null
        // check after it then catches the extra start.
        assertEquals(WebViewActivity.class.getName(), clickAndGetStarted(screen, row).getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Screens nothing in the app starts, opened as a caller would. */
    @Test
    public void unlinkedScreensOpen() {
        UserGuideActivity1111 hot = Robolectric.buildActivity(UserGuideActivity1111.class).setup().get();
        assertEquals("热门问题", ((TextView) hot.findViewById(R.id.guide_title)).getText().toString());
        ListView list = hot.findViewById(R.id.user_guide_list);
        String[] names = {"开不了锁", "发现车辆故障", "押金问题", "举报违停", "找不到车"};
        // Header and footer rows are subtracted, so only the item rows are counted. getView below
        // offsets by the header count for the same reason.
        assertEquals(names.length, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int i = 0; i < names.length; i++) {
            TextView row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).findViewById(R.id.user_guide);
            assertEquals(names[i], row.getText().toString());
        }

        // These extras stand for what a caller passes to CustomerActivity. Both problem screens
        // must get the bike_number passed on.
        Intent ride = new Intent().putExtra("bike_number", "100001")
                .putExtra("start_time", "2024-05-01 08:00").putExtra("end_time", "2024-05-01 08:20");
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class, ride).setup().get();
        assertEquals("100001", ((TextView) customer.findViewById(R.id.bike_num)).getText().toString());
        assertEquals("2024-05-01 08:00", ((TextView) customer.findViewById(R.id.start_time1)).getText().toString());
        assertEquals("2024-05-01 08:20", ((TextView) customer.findViewById(R.id.end_time1)).getText().toString());
        Intent fault = clickAndGetStarted(customer, R.id.bike_fault);
        assertEquals(BikeProblemActivity.class.getName(), fault.getComponent().getClassName());
        assertEquals("100001", fault.getStringExtra("bike_number"));
        Intent other = clickAndGetStarted(customer, R.id.bike_other);
        assertEquals(BikeProblemOtherActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("100001", other.getStringExtra("bike_number"));

        // Its fixed address is only handed to the WebView, which loads nothing here.
        AboutOutActivity about = Robolectric.buildActivity(AboutOutActivity.class).setup().get();
        // The WebView has a WebViewClient set, and the page's address was handed to it, as the
        // next check shows.
        assertNotNull(shadowOf((WebView) about.findViewById(R.id.web_about_our)).getWebViewClient());
        assertTrue(loaded(about, R.id.web_about_our).endsWith("/site/"));
    }
}
