/*
 * Dialog button handler that opens the chat screen for a received message. It picks single or
 * group mode from the message's chat type, passes the message's order id along, and starts the
 * screen from the context of the Root held by the receiver.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;

class ChatOpenListener implements DialogInterface.OnClickListener {
    final Root.NewMessageReceiver receiver;
    private final EMMessage message;

    ChatOpenListener(Root.NewMessageReceiver receiver, EMMessage emmessage) {
        this.receiver = receiver;
        message = emmessage;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(receiver.getRoot().context, ChatActivity.class);
        // A one-to-one chat opens by the sender id with chat type 1, and any other chat type opens
        // by the recipient id as groupId with chat type 2.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            intent.putExtra("userId", message.getFrom());
            intent.putExtra("chatType", 1);
        } else {
            intent.putExtra("groupId", message.getTo());
            intent.putExtra("chatType", 2);
        }
        // The orderid attribute falls back to an empty string when the message lacks it.
        intent.putExtra("orderid", message.getStringAttribute("orderid", ""));
        receiver.getRoot().context.startActivity(intent);
    }
}
