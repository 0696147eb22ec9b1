/*
 * Delivers a group text message through EMChatManager before MsgActivity is built, so the screen
 * has one group conversation to show. The test waits for a row whose name is the group name from
 * the server, then for that row's avatar to load. It then taps the row and checks that the
 * ChatActivity intent carries chat type 2 and the group id. The row helper scans the list's
 * children by their name view.
 */
package com.gallano.djdriver.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat conversation list: one row a conversation, named from the server, opening the chat. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    @Test
    public void listsAGroupConversationAndOpensItsChat() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("到了吗"));
        message.setFrom("driver1002");
        message.setTo("g100");
        message.setChatType(EMMessage.ChatType.GroupChat);
        // Delivered before the screen is built, so the conversation exists when the list is first
        // filled.
        EMChatManager.getInstance().deliverMessage(app(), message);

        MsgActivity screen = Robolectric.buildActivity(MsgActivity.class, new Intent(app(), MsgActivity.class)).setup().get();
        LinearLayout list = screen.findViewById(R.id.msg_ll);
        // The name shown comes from the server, not from the message, so the row is found by
        // polling until it appears.
        await(() -> row(list, "上海司机群") != null);
        ImageView avatar = row(list, "上海司机群").findViewById(R.id.avatar_iv);
        // The stand-in serves a 1x1 image for the group's avatar; the placeholder is 24x24.
        await(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 1);

        // row is looked up again each time, since the list's children may be rebuilt while the
        // name and avatar load.
        row(list, "上海司机群").performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // 2 is the chat type the screen passes for this group conversation; the group id must be
        // the message's recipient, g100.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("g100", chat.getStringExtra("groupId"));
    }

    /** The conversation row whose name reads this text, or null. */
    private static View row(LinearLayout list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView user = list.getChildAt(i).findViewById(R.id.user_tv);
            // Children without a user_tv view are skipped rather than failing, and the first
            // matching child is returned.
            if (user != null && name.equals(user.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
