/*
 * Drives ChatActivity under Robolectric against the backend started in setUp, with messages handed
 * straight to EMChatManager as if they had come in. Each test delivers messages, either through
 * receive or built by hand with explicit times. It then opens the chat the way the order screens
 * do and checks one of four things: the list adapter, the unread count, the attributes of a sent
 * message, or the alert dialog raised for another sender. After each delivery the main looper is
 * idled, so anything the delivery posted has run before the assertions.
 */
package com.easemob.chatuidemo.activity;

import static com.gallano.djmb.AppTestSupport.app;
import static com.gallano.djmb.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.adapter.WeidaijiaMsgAdapter;
import com.easemob.chatuidemo.utils.MsgUtil;
import com.easemob.util.DateUtils;
import com.gallano.djmb.AppTestSupport;
import com.gallano.djmb.R;

import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A conversation with a customer, and the new-message dialog of the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.logIn();
    }

    /**
     * Builds the message with createSendMessage but sets from to the sender and to to driver1001,
     * so it reads as received by the logged-in driver.
     */
    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setFrom(from);
        message.setTo("driver1001");
        EMChatManager.getInstance().deliverMessage(app(), message);
        // Idling runs what the delivery posted to the main thread, so the unread count, list rows
        // or dialog already exist when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chat as the order screens do: a single chat with the customer of an order. */
    private static ChatActivity open(String user) {
        Intent intent = new Intent(app(), ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", user);
        intent.putExtra("orderid", "2001");
        intent.putExtra("mobile", "13900000009");
        intent.putExtra("from", "order");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheConversationAndSendsAText() {
        receive("customer-a", "到哪了");
        assertEquals(1, MsgUtil.getUnreadMsgCount("customer-a"));
        ChatActivity chat = open("customer-a");
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        // Opening the conversation marks it read: the count drops from 1 to 0 without any other
        // step.
        assertEquals(0, MsgUtil.getUnreadMsgCount("customer-a"));

        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("马上到");
        chat.findViewById(R.id.chat_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The list grows from 1 to 2, the received message plus the sent one, which is why the
        // sent message is read back at index 1 of the conversation.
        assertEquals(2, list.getAdapter().getCount());
        EMMessage sent = EMChatManager.getInstance().getConversation("customer-a").getAllMessages().get(1);
        assertEquals("马上到", ((TextMessageBody) sent.getBody()).getMessage());
        // The orderid extra given to open travels as an attribute of the sent message; the default
        // "" would show it missing.
        assertEquals("2001", sent.getStringAttribute("orderid", ""));
    }

    @Test
    public void aRecycledGrabOrderRowShowsItsOwnMessagesTime() {
        // The times differ by 90,000,000 ms, that is 25 hours, so their timestamp strings cannot
        // be equal.
        long[] times = {1765000000000L, 1765090000000L}; // a day apart
        for (long time : times) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.addBody(new TextMessageBody("抢单"));
            message.setFrom("dispatch");
            message.setTo("driver1001");
            message.setAttribute("type", WeidaijiaMsgAdapter.MSG_TYPE_GRAB_ORDER);
            message.setAttribute("data", "{\"partner_msg\": \"订单已被抢\"}");
            message.setMsgTime(time);
            EMChatManager.getInstance().deliverMessage(app(), message);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = open("dispatch").findViewById(R.id.chat_list);
        View row = list.getAdapter().getView(0, null, list);
        // Passing row back as the convertView must return that same view, so the timestamp check
        // below proves the recycled row was rebound to message 1's time and did not keep message
        // 0's.
        assertSame(row, list.getAdapter().getView(1, row, list));
        assertEquals(DateUtils.getTimestampString(new Date(times[1])),
                ((TextView) row.findViewById(R.id.timestamp)).getText().toString());
    }

    @Test
    public void aMessageFromSomeoneElseShowsTheNewMessageDialogWithTheSendersName() {
        ChatActivity chat = open("customer-b");
        // A fake task list puts ChatActivity on top, so the chat looks like the screen in front
        // when the message arrives.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app(), ChatActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        receive("kefu", "在吗");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The message from kefu does not join the open customer-b conversation; its list stays
        // empty.
        assertEquals(0, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());
        // The unknown sender's name is fetched for the next message.
        await(() -> app().getAppState().cache.userBriefs.containsKey("kefu"));

        receive("kefu", "订单已改派");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second dialog puts the sender's fetched name before the text, as 客服:订单已改派; trim
        // drops surrounding whitespace.
        assertEquals("客服:订单已改派", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
    }
}
