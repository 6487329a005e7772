/*
 * Checks the member's message list on MyMessageActivity, with the messages made by rides through
 * RiderAppTest's helpers. The tests cover three cases: only the logged-in member's messages
 * appear, newest first; a pull-down after an error reply reloads the first page; scrolling to the
 * end fetches the rest beyond the first page of ten. The checks read message rows at adapter
 * positions from 1 upward.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.beiqing.Activity.MyMessageActivity;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;

/** Job 24: MyMessageActivity lists the member's messages page by page. */
public class MessageJobTest extends RiderAppTest {

    @Test
    public void listsOnlyTheMembersMessagesNewestFirst() throws IOException {
        // Another member's ride is made first, so a list that leaked other members' messages would
        // show 3 rows, not 2.
        String other = login();
        ride(other, 7);
        String id = login();
        String first = ride(id, 10);
        String second = ride(id, 40);
        MyMessageActivity messages = open(MyMessageActivity.class);
        ListView list = messages.findViewById(R.id.message_list);
        waitUntil(() -> rows(list) > 0);
        // Gives any further rows half a second to arrive before the exact count is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, rows(list));
        // Position 1 holds the 40-minute ride made last, and position 2 the 10-minute one made
        // before it.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("骑行结束", text(newest, R.id.message_title));
        assertTrue(text(newest, R.id.message_content).startsWith("单车" + second + "本次骑行40分钟"));
        assertTrue(text(list.getAdapter().getView(2, null, list), R.id.message_content).startsWith("单车" + first + "本次骑行10分钟"));
    }

    @Test
    public void pullingDownReloadsTheFirstPageAfterAnErrorReply() throws IOException {
        String id = login();
        for (int i = 1; i <= 4; i++) {
            ride(id, i);
        }
        ListView list = open(MyMessageActivity.class).findViewById(R.id.message_list);
        waitUntil(() -> rows(list) == 4);
        // The next findMessage request gets an error. The first pull-down uses up that error
        // reply, and the second must still reload and show the fifth ride.
        server.answerErrorOnce("/findMessage.action");
        pullDown(list);
        waitUntil(server::errorAnswered);
        ride(id, 5);
        pullDown(list);
        waitUntil(() -> rows(list) == 5);
        assertTrue(text(list.getAdapter().getView(1, null, list), R.id.message_content).contains("本次骑行5分钟"));
    }

    private static void pullDown(ListView list) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A synthetic drag at x 10: down at y 10, then move and up at y 400, a 390-pixel pull
            // downward.
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws IOException {
        String id = login();
        for (int i = 1; i <= 12; i++) {
            ride(id, i);
        }
        MyMessageActivity messages = open(MyMessageActivity.class);
        ListView list = messages.findViewById(R.id.message_list);
        // Twelve messages exist, but the first load shows ten.
        waitUntil(() -> rows(list) == 10);
        // Selecting position 10 scrolls to the list's end, which triggers the next page and brings
        // the total to 12.
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> rows(list) == 12);
        // Position 12 is the oldest message, from the 1-minute ride made first.
        assertTrue(text(list.getAdapter().getView(12, null, list), R.id.message_content).contains("本次骑行1分钟"));
    }
}
