/*
 * Drives the credit screens against the test backend and checks what each one shows. Members,
 * rides and illegal-parking reports are first created through RiderAppTest's helpers and direct
 * posts. CreditActivity is then opened, and its links are followed to the rules page, the full
 * history and the negative-record list. The screens always show the member from the latest login()
 * call, so the order of logins decides whose records appear. The second test adds twelve records
 * through invitation posts to check that the history list loads its second page once it is
 * scrolled to the end.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.administrator.beiqing.Activity.CreditActivity;
import com.example.administrator.beiqing.Activity.CreditHistoryActivity;
import com.example.administrator.beiqing.Activity.CreditNegativeActivity;
import com.example.administrator.beiqing.Activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/** Job 23: CreditActivity shows the score and opens the rules page, the history and the negative records. */
public class CreditJobTest extends RiderAppTest {

    /** Clicks the view until the screen starts the next one (the first click may come before the answer it needs). */
    static Intent clickUntilStarted(android.app.Activity a, int id) {
        // The click is repeated inside the wait because a click made before the screen's reply
        // arrived starts nothing. peek leaves the intent queued, so the get call below returns it
        // and also removes it from the queue.
        waitUntil(() -> {
            a.findViewById(id).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void scoreRulesHistoryAndNegativeRecordsOfTheMember() throws IOException {
        String reporter = login();
        // Being logged in last, this member owns every screen opened until the final login() call.
        String id = login();
        String first = ride(id, 5);
        String second = ride(id, 5);
        for (String bike : new String[]{first, second}) {
            // The reporter names bikes that id rode, and the score expectation below shows the
            // penalty landing on id rather than on the reporter.
            post("/saveReport_illegal_stop.action", "memberID=" + reporter + "&bikeNo=" + bike + "&byt=cGhvdG8=");
        }
        server.answerErrorOnce("/EndPoint.action"); // an error reply without data leaves the screen up
        open(CreditActivity.class);
        // Waiting until the one-shot error is consumed means the second CreditActivity below gets
        // a normal reply.
        waitUntil(server::errorAnswered);
        CreditActivity credit = open(CreditActivity.class);
        // register_time only fills in once the reply has arrived, so it serves as the signal that
        // the data is loaded.
        waitUntil(() -> text(credit, R.id.register_time).length() > 0);
        // The expected score is 592: a start of 600, plus 1 for each of the two finished rides,
        // minus 5 for each of the two reports. It is read from the view's private mMaxNum field.
        assertEquals(600 + 1 + 1 - 5 - 5, (int) ReflectionHelpers.getField(credit.findViewById(R.id.mv), "mMaxNum"));

        Intent rules = clickUntilStarted(credit, R.id.rules_interpretation);
        assertEquals("http://h5.rideshare.example/rule.html", rules.getDataString());
        WebViewActivity page = start(WebViewActivity.class, rules);
        assertEquals("骑行信用分", text(page, R.id.tv_toolbar));
        assertEquals(rules.getDataString(), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        CreditHistoryActivity history = start(CreditHistoryActivity.class, clickUntilStarted(credit, R.id.look_more_history));
        ListView all = history.findViewById(R.id.credit_history);
        // Four rows means two rides and two reports. They sit at adapter positions 1 to 4, newest
        // first.
        waitUntil(() -> rows(all) == 4);
        View newest = all.getAdapter().getView(1, null, all);
        assertEquals("违章停车", text(newest, R.id.ride_bike));
        assertEquals("-5", text(newest, R.id.score));
        // The newest record's time must match the time shown on the credit screen.
        assertEquals(text(credit, R.id.register_time), text(newest, R.id.time));
        View oldest = all.getAdapter().getView(4, null, all);
        assertEquals("完成骑行", text(oldest, R.id.ride_bike));
        assertEquals("+1", text(oldest, R.id.score));

        CreditNegativeActivity negative = start(CreditNegativeActivity.class, clickUntilStarted(credit, R.id.negative_record));
        ListView bad = negative.findViewById(R.id.credit_negative);
        // Only the two reports are negative records, at positions 1 and 2.
        waitUntil(() -> rows(bad) == 2);
        assertEquals("违章停车", text(bad.getAdapter().getView(2, null, bad), R.id.ride_bike));

        // A fresh member has no records, so both lists should switch to their rl_no_credit empty
        // state.
        login();
        CreditNegativeActivity none = open(CreditNegativeActivity.class);
        waitUntil(() -> none.findViewById(R.id.rl_no_credit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.credit_negative).getVisibility());
        CreditHistoryActivity empty = open(CreditHistoryActivity.class);
        waitUntil(() -> empty.findViewById(R.id.rl_no_credit).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyLoadsTheNextPageWhenScrolledToTheEnd() throws IOException {
        String id = login();
        for (int i = 1; i <= 12; i++) {
            // This creates twelve history records named share1 to share12, with the last one
            // posted becoming the newest.
            post("/InvitationCode.action", "memberID=" + id + "&point_name=share" + i);
        }
        CreditHistoryActivity history = open(CreditHistoryActivity.class);
        ListView list = history.findViewById(R.id.credit_history);
        // The first page holds ten rows, newest first, so share12 is at position 1.
        waitUntil(() -> rows(list) == 10);
        assertEquals("share12", text(list.getAdapter().getView(1, null, list), R.id.ride_bike));
        // Selecting the last loaded row counts as reaching the end, which fetches the remaining
        // two rows.
        list.setSelection(10);
        waitUntil(() -> rows(list) == 12);
        assertEquals("share1", text(list.getAdapter().getView(12, null, list), R.id.ride_bike));
    }
}
