/*
 * Tests the comment reply screen. It loads a comment by comment_id from the test server and shows
 * its author, text, stars, time and pictures. On confirm it sends the trimmed reply, finishes with
 * RESULT_OK and a type extra, and posts the same type on EventBus under the reply_ok tag. The test
 * subscribes itself around the submit to collect that event. A blank reply must send nothing and
 * show a message.
 */
package com.dorronor.shbstaff.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ReplyTest extends AppTestBase {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * The tag must match the one the screen posts under, or replied is never called.
     */
    @Subscriber(tag = "reply_ok")
    void replied(String type) {
        posted.add(type);
    }

    private ReplyActivity open(String commentId) throws Exception {
        signIn("13800000001", "123456");
        ReplyActivity a = launch(ReplyActivity.class, new Intent().putExtra("comment_id", commentId));
        await(() -> a.data != null);
        return a;
    }

    @Test
    public void theCommentShowsAndTheReplyIsSavedOnTheServer() throws Exception {
        ReplyActivity a = open("1");
        assertEquals("蒋先生", a.evaluationName.getText().toString());
        assertEquals("送得很快，服务很好！", a.evaluationContent.getText().toString());
        assertEquals(5f, a.evaluationStar.getRating(), 0f);
        // The expected time goes through the app's own Utils.convertDate, so the assert does not
        // depend on the test machine's time zone.
        assertEquals(Utils.convertDate(server.comment("1").get("dateline").getAsString(), "yyyy-MM-dd HH:mm"),
                a.evaluationTime.getText().toString());
        assertEquals(1, a.commentPics.getAdapter().getCount());
        // Tapping position 0 opens the picture viewer at page 0 with the comment's full picture
        // URLs.
        a.commentPics.performItemClick(null, 0, 0);
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(Arrays.asList(server.baseUrl() + "/files/img/comment1.png"), look.getStringArrayListExtra("pics"));
        assertEquals(0, look.getIntExtra("page", -1));

        // The test is subscribed only for the submit, and unsubscribed in finally, so a failed
        // wait cannot leave it on the default bus used by later tests.
        EventBus.getDefault().register(this);
        try {
            ((EditText) a.findViewById(R.id.reply_content)).setText("  谢谢您的好评！ ");
            a.findViewById(R.id.confirm_reply).performClick();
            await(a::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The server stores the reply with the surrounding spaces trimmed.
        assertEquals("谢谢您的好评！", server.comment("1").get("reply").getAsString());
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("回复评论成功", shadow.getResultIntent().getStringExtra("type"));
        assertEquals(Arrays.asList("回复评论成功"), posted);
    }

    @Test
    public void anEmptyReplySendsNothing() throws Exception {
        ReplyActivity a = open("2");
        assertEquals(3f, a.evaluationStar.getRating(), 0f);
        ((EditText) a.findViewById(R.id.reply_content)).setText("   ");
        a.findViewById(R.id.confirm_reply).performClick();
        await(() -> shows(a.getWindow().getDecorView(), "回复内容不能为空"));
        assertFalse(a.isFinishing());
        // The server's reply field stays an empty string, so no request went out.
        assertEquals("", server.comment("2").get("reply").getAsString());
    }
}
