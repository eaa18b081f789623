/*
 * Checks the rider's message screen against the stub ApiServer: row text, times and title colour,
 * unread dots, marking one or all messages read, and paging on scroll. open signs in and waits for
 * three rows with the list enabled, which the tests treat as loading done. Rows are built through
 * adapter.getView, so each check sees the adapter's current data, while isRead reads the server's
 * own record.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {
    private MessageActivity open() throws Exception {
        signIn("13800000001", "123456");
        MessageActivity a = launch(MessageActivity.class, new Intent());
        await(() -> a.adapter.getCount() == 3 && a.messageList.isEnabled());
        return a;
    }

    private static View row(MessageActivity a, int i) {
        // A null convertView makes the adapter build a fresh row, so no recycled view carries
        // stale state.
        return a.adapter.getView(i, null, a.messageList);
    }

    private static boolean unread(MessageActivity a, int i) {
        return row(a, i).findViewById(R.id.dot).getVisibility() == View.VISIBLE;
    }

    private String isRead(String msgId) {
        return server.message(msgId).get("is_read").getAsString();
    }

    @Test
    public void theRidersMessagesShowNewestFirstTheUnreadWithAColouredTitle() throws Exception {
        MessageActivity a = open();
        String[] texts = {"系统通知: 端午节期间配送费上浮1元。", "结算通知: 上周配送费已结算到您的银行卡。", "安全提醒: 雨天路滑，请注意骑行安全。"};
        for (int i = 0; i < 3; i++) {
            TextView tip = row(a, i).findViewById(R.id.tip);
            assertEquals(texts[i], tip.getText().toString());
            // Row i is message id i+1, and its time must equal the server dateline formatted the
            // same way.
            assertEquals(Utils.convertDate(server.message(String.valueOf(i + 1)).get("dateline").getAsString(), "yyyy-MM-dd HH:mm"),
                    ((TextView) row(a, i).findViewById(R.id.tip_time)).getText().toString());
        }
        assertTrue(unread(a, 0));
        assertTrue(unread(a, 1));
        assertFalse(unread(a, 2));
        Spanned title = (Spanned) ((TextView) row(a, 0).findViewById(R.id.tip)).getText();
        // Only the first foreground span is checked, and it must cover just the category before
        // the colon.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#14b5fa"), span.getForegroundColor());
        assertEquals("系统通知", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
    }

    @Test
    public void aTappedUnreadMessageIsMarkedReadAndTheOtherStaysUnreadUntilMarked() throws Exception {
        MessageActivity a = open();
        a.messageList.performItemClick(row(a, 0), 0, 0);
        // The wait also needs the list refilled and row 0's dot hidden, so the server and the
        // screen have both updated.
        await(() -> "1".equals(isRead("1")) && a.adapter.getCount() == 3 && !unread(a, 0));
        assertTrue(unread(a, 1));
        assertEquals("0", isRead("2"));

        // A new screen reloads from the server, showing the read state was stored and is not only
        // local.
        MessageActivity again = launch(MessageActivity.class, new Intent());
        await(() -> again.adapter.getCount() == 3 && again.messageList.isEnabled());
        assertFalse(unread(again, 0));
        assertTrue(unread(again, 1));
    }

    @Test
    public void markAllReadMarksEveryMessageOfThisRiderOnly() throws Exception {
        MessageActivity a = open();
        a.titleRight.performClick();
        await(() -> "1".equals(isRead("2")) && a.adapter.getCount() == 3 && !unread(a, 1));
        assertEquals("1", isRead("1"));
        assertFalse(unread(a, 0));
        // Message 4 stays at 0 because marking all read covers only this rider's messages.
        assertEquals("0", isRead("4"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachScrollToTheBottomLoadsTheNextPage() throws Exception {
        // 25 more messages of rider 1001 like its oldest: three pages of 10, 10 and 8.
        Field field = ApiServer.class.getDeclaredField("messages");
        // Reflection reaches the stub server's private message map so messages can be added before
        // sign-in.
        field.setAccessible(true);
        Map<String, JsonObject> messages = (Map<String, JsonObject>) field.get(server);
        for (int i = 5; i < 30; i++) {
            // Each copy of message 3 differs only in msg_id, ids 5 to 29.
            JsonObject m = server.message("3").deepCopy();
            m.addProperty("msg_id", String.valueOf(i));
            messages.put(String.valueOf(i), m);
        }
        signIn("13800000001", "123456");
        MessageActivity a = launch(MessageActivity.class, new Intent());
        // Only the first page of 10 loads at first.
        await(() -> a.adapter.getCount() == 10 && a.messageList.isEnabled());
        for (int n : new int[]{20, 28}) {
            a.messageList.smoothScrollToPosition(a.adapter.getCount() - 1);
            // Advancing the main looper two seconds lets the smooth scroll finish and the list's
            // end-of-scroll handling run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // n is fixed for each pass, so the lambda waits for 20 and then 28.
            await(() -> a.adapter.getCount() == n && a.messageList.isEnabled());
        }
    }
}
