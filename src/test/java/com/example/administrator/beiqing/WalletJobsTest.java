/*
 * Robolectric tests that drive the wallet, deposit-payment, fare top-up and refund-form screens
 * against the HTTP server that the inherited server field exposes. They assert on views, toasts,
 * started intents and the server's stored member records. Each test first logs members in through
 * the server and copies their details into the application's SharedPreferences, which every opened
 * activity reads, so the last member() call decides whose data a screen shows. paid() leaves
 * PaymentProvider answering unpaid, so a test must call answerPaid(true) after its last paid() to
 * see a payment succeed. Screens are chained by taking each started intent with started() and
 * building that activity with open(), and results that arrive over the network are awaited by
 * polling with waitUntil.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.administrator.beiqing.Activity.DetailActivity;
import com.example.administrator.beiqing.Activity.FareRechargeActivity;
import com.example.administrator.beiqing.Activity.LoginActivity;
import com.example.administrator.beiqing.Activity.MyWalletActivity;
import com.example.administrator.beiqing.Activity.NameCertificationActivity;
import com.example.administrator.beiqing.Activity.RechargeActivity;
import com.example.administrator.beiqing.Activity.RefundOverSevenDay;
import com.example.administrator.beiqing.Activity.RefundOverSevenDayActivity;
import com.example.administrator.beiqing.Activity.WebViewActivity;
import com.example.administrator.beiqing.Model.WalletBean;
import com.example.administrator.beiqing.View.PullToRefreshListView;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.PaymentProvider;
import backend.Records;

/** Jobs 18-21: the wallet, paying the deposit, topping up the fare, the refund-not-received form. */
public class WalletJobsTest extends AppTest {
    /**
     * The application context used for every intent and preference write in the class; the
     * preferences it reaches are shared by all screens, so each member() call overwrites the
     * previous member's login data.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    // ---- job 18: the wallet ----------------------------------------------------------------------

    @Test
    public void walletShowsMoneyPagesRecordsAndRefundsTheDeposit() {
        // A certified member with a 299 deposit paid by Alipay and eleven fare top-ups of 1 to 11,
        // so the expected balance is 1+2+...+11 = 66 and the record list holds 12 entries.
        String id = member(true);
        paid(id, "押金充值", "299", false);
        for (int i = 1; i <= 11; i++) {
            paid(id, "车费充值", String.valueOf(i), false);
        }
        // The wallet is reached through MainActivity's wallet entry, and started() takes the
        // intent that click produced.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_wallet).performClick();
        MyWalletActivity w = open(MyWalletActivity.class, started(main));
        // The balance arrives over the network, so the test polls until it reads "66.00"; the
        // deposit label shows two decimals while the refund label keeps the unformatted "299".
        waitUntil(() -> "66.00".equals(text(w, R.id.wallet_money)));
        assertEquals("299.00", text(w, R.id.deposit_money));
        assertEquals("299", text(w, R.id.refund_deposit_money));
        // While a deposit is held the pay-deposit row must be hidden; the second wallet opened
        // below expects it visible again once the deposit is refunded.
        assertEquals(View.GONE, w.findViewById(R.id.ll_pay_deposit_money).getVisibility());

        // 12 records, newest first, ten a page; scrolling to the end loads the next page
        click(w, R.id.detail);
        DetailActivity d = open(DetailActivity.class, started(w));
        PullToRefreshListView list = d.findViewById(R.id.detail_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Only the first page of ten loads at first; the wrapped adapter is read because the
        // list's adapter is a HeaderViewListAdapter around the rows.
        waitUntil(() -> rows.getCount() == 10);
        // With the newest record first, the last top-up of 11 heads the list; remark, money and
        // mode are joined so one assertion compares all three.
        WalletBean newest = (WalletBean) rows.getItem(0);
        assertEquals("车费充值 +11.00 支付宝支付", newest.getRemark() + " " + newest.getMoney() + " " + newest.getMode());
        // Selecting the position after the last row scrolls to the end, and idling the main looper
        // for 100 ms lets the scroll handling run before the test waits for the second page to
        // bring the count to 12.
        list.setSelection(rows.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> rows.getCount() == 12);
        // The oldest record, the deposit seeded first, ends the second page at index 11.
        assertEquals("押金充值", ((WalletBean) rows.getItem(11)).getRemark());

        // cancelling keeps the deposit; confirming refunds it by the way it was paid (Alipay: /refunds.action)
        click(w, R.id.tv_refund_money);
        // Cancelling the refund dialog must leave the deposit at "299.00", checked on the server
        // record rather than on the view.
        refundDialog(w, R.id.cancle_tv);
        assertEquals("299.00", server.memberById(id).deposit);
        click(w, R.id.tv_refund_money);
        // Confirming empties the server's deposit to "0", and the wallet restarts: the old
        // instance finishes and a fresh one is built from the intent it started.
        refundDialog(w, R.id.true_tv);
        waitUntil(() -> "退款成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.memberById(id).deposit);
        MyWalletActivity again = open(MyWalletActivity.class, started(w));
        assertTrue(w.isFinishing());
        // The fresh wallet still shows 66.00, because refunding the deposit leaves the fare
        // balance as it was.
        waitUntil(() -> "66.00".equals(text(again, R.id.wallet_money)));
        assertEquals("0", text(again, R.id.deposit_money));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_pay_deposit_money).getVisibility());
    }

    @Test
    public void walletRefundsAWeChatDepositInPlaceAndSendsOthersToLogin() {
        // An uncertified member whose deposit was paid by WeChat; the test waits for "299.00"
        // because the wallet shows that deposit only after its own read.
        String id = member(false);
        paid(id, "押金充值", "299", true);
        MyWalletActivity w = wallet().get();
        waitUntil(() -> "299.00".equals(text(w, R.id.deposit_money)));
        click(w, R.id.tv_refund_money);
        refundDialog(w, R.id.true_tv);
        // Unlike the Alipay case, the wallet is not restarted: the same instance changes its
        // deposit label to "0" and shows the pay-deposit row again.
        waitUntil(() -> "0".equals(text(w, R.id.deposit_money)));
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_pay_deposit_money).getVisibility());
        assertEquals("0", server.memberById(id).deposit);
        click(w, R.id.detail);
        DetailActivity d = open(DetailActivity.class, started(w));
        ListAdapter rows = ((HeaderViewListAdapter) ((PullToRefreshListView) d.findViewById(R.id.detail_list))
                .getAdapter()).getWrappedAdapter();
        // Two records: the WeChat deposit and its refund, with the refund newest at index 0, shown
        // as a negative amount.
        waitUntil(() -> rows.getCount() == 2);
        WalletBean refund = (WalletBean) rows.getItem(0);
        assertEquals("押金退款 -299.00 微信支付", refund.getRemark() + " " + refund.getMoney() + " " + refund.getMode());

        // a member with no records sees the empty view
        member(true);
        // The member() call above made a new member current in the preferences, so this
        // DetailActivity reads a member with no records and must show the empty layout instead of
        // the list.
        DetailActivity empty = open(DetailActivity.class, new Intent(ctx, DetailActivity.class));
        waitUntil(() -> empty.findViewById(R.id.rl_no_detail_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_detail_list).getVisibility());

        // nobody logged in: no records link, and topping up leads to the login
        SharedPreferencesUtils.saveString(ctx, "user_status", "");
        // Blanking the status and member id logs the user out; the wallet then hides the records
        // link, and pressing top-up sends the user to LoginActivity while the wallet finishes.
        SharedPreferencesUtils.saveMemberID(ctx, "memberID", "");
        MyWalletActivity out = wallet().get();
        assertEquals(View.GONE, out.findViewById(R.id.detail).getVisibility());
        click(out, R.id.btn_recharge);
        assertEquals(LoginActivity.class.getName(), started(out).getComponent().getClassName());
        assertTrue(out.isFinishing());
    }

    @Test
    public void aRefusedRefundIsShownAsFailed() {
        // Runs the same refused-refund case for an Alipay deposit, then a WeChat one, each with a
        // fresh member.
        for (boolean weChat : new boolean[]{false, true}) {
            String id = member(true);
            paid(id, "押金充值", "299", weChat);
            // The server clears the error path after one use, so only the first /findMoney.action
            // read fails; the test still expects the deposit to appear, so the wallet must cope
            // with that one error reply.
            server.answerErrorOnce("/findMoney.action"); // one of the wallet's two reads gets an error reply without data
            MyWalletActivity w = wallet().get();
            waitUntil(() -> "299.00".equals(text(w, R.id.deposit_money)));
            // Posting the refund straight to the server, on the path for the channel, empties the
            // deposit behind the open wallet, so the wallet's own refund request is refused; the
            // test expects the failure toast and no started activity.
            post(weChat ? "/refundSuccess.action" : "/refunds.action", "memberID", id); // refunded on another device
            click(w, R.id.tv_refund_money);
            refundDialog(w, R.id.true_tv);
            waitUntil(() -> "退款失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(w).getNextStartedActivity());
        }
    }

    // ---- job 19: paying the deposit --------------------------------------------------------------

    @Test
    public void depositPaymentIsReportedUnpaidUntilTheBillingSideSaysPaid() {
        // An uncertified member with no deposit, so the wallet offers the pay-deposit row.
        String id = member(false);
        ActivityController<MyWalletActivity> wc = wallet();
        MyWalletActivity w = wc.get();
        click(w, R.id.ll_pay_deposit_money);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("299", ((TextView) dialog.findViewById(R.id.deposit_money_dialog)).getText().toString());
        // The dialog shows the deposit amount; its negative button is the one that starts
        // RechargeActivity, which carries the amount as the deposit_money extra.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent toRecharge = started(w);
        assertEquals("299", toRecharge.getStringExtra("deposit_money"));
        RechargeActivity r = open(RechargeActivity.class, toRecharge);

        // Alipay chosen and pay pressed before its order arrived: the code's message
        r.onClick(r.findViewById(R.id.alipay));
        // onClick is called directly, without letting the looper run, so the Alipay order request
        // has not answered and DINGDANINFO is still empty; the screen must ask for a payment
        // method instead of paying.
        r.onClick(r.findViewById(R.id.pay_recharge));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> !"".equals(field(r, "DINGDANINFO")));
        // Once the order has arrived, paying it while this test has not switched the provider to
        // paid must end in the failure toast.
        click(r, R.id.pay_recharge);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // WeChat: the stand-in answers unpaid through WXPayEntryActivity
        click(r, R.id.rl_weixin);
        // WeChat goes through WXPayEntryActivity, which shows the cancel toast and finishes, while
        // RechargeActivity stays open for another try and the server deposit stays "0".
        click(r, R.id.pay_recharge);
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, started(r));
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        assertFalse(r.isFinishing());
        assertEquals("0", server.memberById(id).deposit);
        ((TextView) w.findViewById(R.id.deposit_money)).setText("");
        // The label is blanked before the pause and resume so the wait below can pass only once
        // the resumed wallet has written a fresh value, which shows that it reads again on resume.
        wc.pause().resume();
        waitUntil(() -> "0".equals(text(w, R.id.deposit_money)));

        // paid (test-set): /Altogether.action confirms, the deposit is held; not certified yet -> certification
        PaymentProvider.answerPaid(true);
        // The old order number is kept so the test can wait for the Alipay click to fetch a new
        // order before paying with the provider now answering paid.
        Object order = field(r, "DINGDANINFO");
        click(r, R.id.alipay);
        waitUntil(() -> !order.equals(field(r, "DINGDANINFO")));
        click(r, R.id.pay_recharge);
        // On success the server holds "299.00", the channel is stored in "paydata", and, since the
        // member is uncertified, NameCertificationActivity is started while RechargeActivity
        // finishes.
        waitUntil(() -> "支付成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("299.00", server.memberById(id).deposit);
        assertEquals("支付宝支付", SharedPreferencesUtils.getString(ctx, "paydata", ""));
        assertEquals(NameCertificationActivity.class.getName(), started(r).getComponent().getClassName());
        assertTrue(r.isFinishing());
        // Resuming the wallet again must pick up the paid deposit and hide the pay-deposit row.
        wc.pause().resume();
        waitUntil(() -> "299.00".equals(text(w, R.id.deposit_money)));
        assertEquals(View.GONE, w.findViewById(R.id.ll_pay_deposit_money).getVisibility());
    }

    @Test
    public void paidDepositLeadsOnByTheMemberState() {
        // Every payment in this test succeeds; each case logs in a fresh member, so the screen
        // reached after payment depends only on certification and the preference marks.
        PaymentProvider.answerPaid(true);
        // WeChat, certified, after the login's no-deposit mark: the map; the deposit is settled at the next read
        String id = member(true);
        // With the "no_deposit" mark set, a WeChat payment leads to MainActivity and the mark is
        // stored as an empty string; the "?" default would show if it had been removed instead.
        SharedPreferencesUtils.saveString(ctx, "no_deposit", "交押金");
        assertEquals(MainActivity.class.getName(), weChatDeposit());
        assertEquals("", SharedPreferencesUtils.getString(ctx, "no_deposit", "?"));
        // Opening the wallet makes the read that brings the server record's deposit to "299.00",
        // with WeChat as its channel.
        MyWalletActivity w = wallet().get();
        waitUntil(() -> "299.00".equals(text(w, R.id.deposit_money)));
        assertEquals("微信支付", server.memberById(id).depositChannel);
        // WeChat, certified, without the mark: the wallet
        member(true);
        assertEquals(MyWalletActivity.class.getName(), weChatDeposit());
        // WeChat, not certified: certification, and the deposit screen closes itself from then on
        member(false);
        // An uncertified member is sent to certification, the channel is stored in "paydata", and
        // a RechargeActivity opened afterwards finishes at once; the test then blanks the "pay"
        // preference before the Alipay cases, which open RechargeActivity again.
        assertEquals(NameCertificationActivity.class.getName(), weChatDeposit());
        assertEquals("微信支付", SharedPreferencesUtils.getString(ctx, "paydata", ""));
        assertTrue(open(RechargeActivity.class, new Intent(ctx, RechargeActivity.class)).isFinishing());
        SharedPreferencesUtils.saveString(ctx, "pay", "");

        // Alipay, certified, from the wallet's deposit button: back to the wallet, the mark is cleared
        member(true);
        // The "zhi_fu_bao" mark sends the certified member back to the wallet and is then blanked,
        // checked against the "?" default as above.
        SharedPreferencesUtils.saveString(ctx, "zhi_fu_bao", "支付宝");
        assertEquals(MyWalletActivity.class.getName(), alipayDeposit());
        assertEquals("", SharedPreferencesUtils.getString(ctx, "zhi_fu_bao", "?"));
        // Alipay, certified, from elsewhere: the map
        String other = member(true);
        // Without the mark the route is MainActivity, and the Alipay deposit is already on the
        // server record, with no wallet read needed.
        assertEquals(MainActivity.class.getName(), alipayDeposit());
        assertEquals("299.00", server.memberById(other).deposit);
    }

    /**
     * Pays a deposit from a RechargeActivity opened with no extras and no method clicked, so pay
     * goes by WeChat; returns the class that WXPayEntryActivity starts after its success toast.
     */
    private String weChatDeposit() {
        RechargeActivity r = open(RechargeActivity.class, new Intent(ctx, RechargeActivity.class));
        click(r, R.id.pay_recharge);
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, started(r));
        assertEquals("微信支付成功...", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        return started(wx).getComponent().getClassName();
    }

    /**
     * Pays by Alipay, waiting for the order first, since pressing pay before it arrives only shows
     * the method prompt; returns the class RechargeActivity starts.
     */
    private String alipayDeposit() {
        RechargeActivity r = open(RechargeActivity.class, new Intent(ctx, RechargeActivity.class));
        click(r, R.id.alipay);
        waitUntil(() -> !"".equals(field(r, "DINGDANINFO")));
        click(r, R.id.pay_recharge);
        return started(r).getComponent().getClassName();
    }

    // ---- job 20: topping up the fare -------------------------------------------------------------

    @Test
    public void fareTopUpByEachAmountRaisesTheBalanceOnlyWhenPaid() {
        // A member with a paid deposit, so the top-up screen is reached from the wallet's recharge
        // button.
        String id = member(true);
        paid(id, "押金充值", "299", false);
        MyWalletActivity w = wallet().get();
        click(w, R.id.btn_recharge);
        FareRechargeActivity f = open(FareRechargeActivity.class, started(w));

        // With no amount chosen or typed, pay only shows the prompt toast and starts nothing.
        click(f, R.id.pay_recharge);
        assertEquals("请选择充值的金额，或者输入金额...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(f).getNextStartedActivity());

        // unpaid: WeChat (the default) and Alipay report it, the balance stays
        click(f, R.id.ten);
        click(f, R.id.pay_recharge);
        // showedToast passes if the cancel toast appeared at any point, not only as the latest
        // one.
        assertTrue(open(WXPayEntryActivity.class, started(f)).isFinishing());
        assertTrue(ShadowToast.showedToast("您取消了支付"));
        click(f, R.id.alipay);
        click(f, R.id.pay_recharge);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither unpaid attempt may change the server balance, which stays 0.0.
        assertEquals(0.0, server.memberById(id).balance, 0);

        // paid (test-set): each amount button by WeChat; the wallet then shows the raised balance
        PaymentProvider.answerPaid(true);
        // With the provider now answering paid, WeChat is chosen again; each payment goes through
        // WXPayEntryActivity, which opens the wallet showing the running total.
        click(f, R.id.rl_weixin);
        int[] buttons = {R.id.ten, R.id.twenty, R.id.zero, R.id.hundred};
        // Running balances after each payment, so the buttons pay 5, 10, 20 and 50 in this order:
        // 5, 5+10 = 15, 15+20 = 35, 35+50 = 85.
        String[] balances = {"5.00", "15.00", "35.00", "85.00"};
        for (int i = 0; i < buttons.length; i++) {
            click(f, buttons[i]);
            click(f, R.id.pay_recharge);
            WXPayEntryActivity wx = open(WXPayEntryActivity.class, started(f));
            MyWalletActivity shown = open(MyWalletActivity.class, started(wx));
            String balance = balances[i];
            waitUntil(() -> balance.equals(text(shown, R.id.wallet_money)));
        }
        // an own amount by Alipay: /Altogether.action confirms and the screen closes
        click(f, R.id.alipay);
        ((EditText) f.findViewById(R.id.other_money)).setText("8");
        // An own amount of 8 by Alipay raises the balance from 85 to 93; the top-up screen
        // finishes after success, and the 0.001 tolerance absorbs floating-point sums.
        click(f, R.id.pay_recharge);
        waitUntil(() -> "支付成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(f.isFinishing());
        assertEquals(93.0, server.memberById(id).balance, 0.001);
    }

    @Test
    public void anOwnAmountWinsOverAButtonAndAButtonClearsIt() {
        // A typed amount of "3" is cleared by pressing a button, so a typed amount and a button
        // never combine.
        String id = member(true);
        PaymentProvider.answerPaid(true);
        FareRechargeActivity f = open(FareRechargeActivity.class, new Intent(ctx, FareRechargeActivity.class));
        EditText own = f.findViewById(R.id.other_money);
        own.setText("3");
        click(f, R.id.zero);
        assertEquals("", own.getText().toString());
        own.setText("0"); // /pay.action makes no order for 0: the empty prepay id is not paid
        click(f, R.id.pay_recharge);
        // The unpaid zero-amount payment ends in WXPayEntryActivity finishing with the cancel
        // toast.
        assertTrue(open(WXPayEntryActivity.class, started(f)).isFinishing());
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        // The earlier button press must not count once 7.5 is typed: the balance ends at 7.5,
        // while the previous test shows that button paying 20.
        own.setText("7.5");
        click(f, R.id.pay_recharge);
        MyWalletActivity shown = open(MyWalletActivity.class, started(open(WXPayEntryActivity.class, started(f))));
        // The wallet may show "0.00" before its read answers, so the test waits for a change and
        // then asserts the exact "7.50".
        waitUntil(() -> !"0.00".equals(text(shown, R.id.wallet_money)));
        assertEquals("7.50", text(shown, R.id.wallet_money));
        assertEquals(7.5, server.memberById(id).balance, 0.001);
    }

    // ---- job 21: refund not received in 7 days ---------------------------------------------------

    @Test
    public void refundFormWithPhotoIsRecordedAndAnIncompleteOneRefused() {
        // Two Alipay deposit orders of one member, one for each submission.
        String id = member(true);
        String first = order(id);
        String second = order(id);
        // The form is reached as a user would reach it: the records screen, its refund
        // instruction, then the help screen's button.
        DetailActivity d = open(DetailActivity.class, new Intent(ctx, DetailActivity.class));
        click(d, R.id.refund_instruction);
        RefundOverSevenDayActivity help = open(RefundOverSevenDayActivity.class, started(d));
        click(help, R.id.refund_deposit_money);
        RefundOverSevenDay form = open(RefundOverSevenDay.class, started(help));
        // The test waits until the form's isResult field is true before filling it in.
        waitUntil(() -> (Boolean) field(form, "isResult"));

        click(form, R.id.alipay);
        ((EditText) form.findViewById(R.id.order_number)).setText(first);
        // A method and an order number without a photo are refused with the incomplete-form toast.
        click(form, R.id.refer);
        assertEquals("请将信息填写完整！", ShadowToast.getTextOfLatestToast());
        photo(form);
        click(form, R.id.refer);
        waitUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        click(form, R.id.rl_weixin);
        ((EditText) form.findViewById(R.id.order_number)).setText(second);
        // Toasts are reset so the wait cannot be met by the first submission's success toast.
        ShadowToast.reset();
        click(form, R.id.refer);
        waitUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Both submissions are stored as saveRefund_audit reports, in order; the second still
        // carries photo bytes in "byt" although the photo was picked only once, so the form keeps
        // it after a submission.
        List<Records.Report> got = refunds(id);
        assertEquals(2, got.size());
        assertEquals("支付宝 " + first, got.get(0).fields.get("title") + " " + got.get(0).fields.get("orderNo"));
        assertEquals("微信 " + second, got.get(1).fields.get("title") + " " + got.get(1).fields.get("orderNo"));
        assertFalse(got.get(1).fields.get("byt").isEmpty());
    }

    @Test
    public void refundFormNeedsMethodNumberPhotoAndTheMembersOwnOrder() {
        // The member() call for the other member changed the current member, so this member's id
        // is written back before the form opens.
        String id = member(true);
        String mine = order(id);
        String others = order(member(true));
        SharedPreferencesUtils.saveMemberID(ctx, "memberID", id);
        RefundOverSevenDay form = open(RefundOverSevenDay.class, new Intent(ctx, RefundOverSevenDay.class));
        waitUntil(() -> (Boolean) field(form, "isResult"));
        photo(form);
        ((EditText) form.findViewById(R.id.order_number)).setText(mine);
        // With no payment method chosen, submitting shows no toast at all.
        click(form, R.id.refer);
        assertNull(ShadowToast.getTextOfLatestToast());

        click(form, R.id.rl_weixin);
        ((EditText) form.findViewById(R.id.order_number)).setText("");
        // An empty order number is refused as incomplete even with a method and a photo.
        click(form, R.id.refer);
        assertEquals("请将信息填写完整！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.order_number)).setText(others);
        // Another member's order is refused by the server with the failure toast, and no report is
        // stored for this member.
        click(form, R.id.refer);
        waitUntil(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refunds(id).isEmpty());

        // how to find the order number: the H5 page, titled 客户服务
        click(form, R.id.look_order_number);
        // The link opens WebViewActivity with the title extra and a URL ending in
        // bike_repeat.html.
        Intent page = started(form);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("客户服务", page.getStringExtra("title"));
        assertTrue(page.getDataString().endsWith("bike_repeat.html"));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** A member logged in at the backend, with the prefs LoginActivity saves; certified sets user_status "3". */
    private String member(boolean certified) {
        // Each call uses a new phone, requests a code by /sendMessage.action and logs in with the
        // code the server issued, marking the device by its MAC address.
        String phone = freshPhone();
        post("/sendMessage.action", "phone", phone);
        JsonObject d = data(post("/member/login.action", "phone", phone, "code", server.lastCode(phone),
                "mark", SharedPreferencesUtils.getMacAddress(ctx)));
        String id = d.get("memberID").getAsString();
        // The id card is built from the phone so that it differs for each member; the status
        // copied below is read from the server record after certification.
        if (certified) {
            post("/findCertification.action", "memberID", id, "realname", "王芳", "idcard", "1101011990" + phone.substring(3));
        }
        // These writes make this member the current one for every screen opened afterwards,
        // replacing whoever was current before.
        SharedPreferencesUtils.saveString(ctx, "deposit", d.get("deposit").getAsString());
        SharedPreferencesUtils.saveString(ctx, "user_status", server.memberById(id).userStatus);
        SharedPreferencesUtils.saveMemberID(ctx, "memberID", id);
        SharedPreferencesUtils.saveString(ctx, "phone", phone);
        SharedPreferencesUtils.saveString(ctx, "judge", d.get("judge").getAsString());
        return id;
    }

    /** A deposit order of the member (Alipay's /getPayInfo.action): its number. */
    private static String order(String id) {
        // Uses the deposit title and the price of 299 that the deposit dialog shows.
        return order(id, "押金充值", "299");
    }

    private static String order(String id, String title, String price) {
        String info = data(post("/getPayInfo.action", "memberID", id, "title", title, "price", price))
                .get("payInfo").getAsString();
        // The order number is the text between the first '=' and the first '&' of payInfo, so
        // "a=42&b=c" gives "42"; a payInfo with no '&' after its '=' makes substring throw.
        return info.substring(info.indexOf('=') + 1, info.indexOf('&'));
    }

    /** An order paid at the billing side: Alipay's confirmed by /Altogether.action, WeChat's settled at the next read. */
    private static void paid(String id, String title, String price, boolean weChat) {
        // WeChat orders are identified by the prepayid from /pay.action, Alipay ones by the
        // payInfo order number.
        String no = weChat
                ? data(post("/pay.action", "memberID", id, "title", title, "price", price)).get("prepayid").getAsString()
                : order(id, title, price);
        // The provider answers paid only for this one payment and is always set back to unpaid, so
        // a test that wants later payments to succeed must call answerPaid(true) after its last
        // paid().
        PaymentProvider.answerPaid(true);
        PaymentProvider.pay(no);
        PaymentProvider.answerPaid(false);
        if (!weChat) {
            post("/Altogether.action", "memberID", id, "out_trade_no", no);
        }
    }

    private ActivityController<MyWalletActivity> wallet() {
        // The "user_status" extra is always "3"; the controller is returned so tests can pause and
        // resume the wallet.
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(ctx, MyWalletActivity.class).putExtra("user_status", "3")).setup();
        // Waits until the activity's mDepositMoney field is non-null, so callers start only after
        // it is set.
        waitUntil(() -> field(c.get(), "mDepositMoney") != null);
        return c;
    }

    private List<Records.Report> refunds(String id) {
        List<Records.Report> out = new ArrayList<>();
        // Keeps the member's saveRefund_audit reports in the order the server returns them.
        for (Records.Report r : server.reports("saveRefund_audit")) {
            if (id.equals(r.fields.get("memberID"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Picks a photo from the gallery and returns it cropped, as the two started screens would. */
    private static void photo(Activity a) {
        // The first started intent is the picker; answering it with a content Uri must make the
        // activity start a crop intent, whose result carries a 150 by 150 bitmap in the "data"
        // extra.
        click(a, R.id.order_image);
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap shot = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", shot));
    }

    private static void refundDialog(Activity a, int button) {
        ((DialogFragment) a.getFragmentManager().findFragmentByTag("6")).getDialog().findViewById(button).performClick();
        // After the click in the fragment tagged "6", the main looper is idled so that work the
        // click posted runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is ready for clicks.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // not yet taken; the one-slot array carries it out of the lambda, and the wait repeats
        // until an intent appears.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; any
            // reflection failure becomes an AssertionError that fails the test.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject data(String json) {
        // Returns the reply's "data" object; for an error reply without data this is null, so
        // callers' get calls throw.
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data");
    }

    /** A form post to the backend replacement through the proxy, as the app's requests go. */
    private static String post(String path, String... kv) {
        try {
            // Arguments come as key, value pairs; keys go in as given and values are URL-encoded,
            // so ("title", "a b", "price", "3") gives "title=a+b&price=3"; an odd count throws on
            // the missing value.
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            return post(path, body.toString());
        } catch (IOException e) {
            // Checked I/O failures, such as an unsupported encoding, fail the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
