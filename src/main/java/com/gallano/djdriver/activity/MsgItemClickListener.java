/*
 * Opens ChatActivity for the conversation stored as the clicked view's tag, which must be a
 * ChatMessage or the cast fails.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.chat.ChatMessage;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;

class MsgItemClickListener implements View.OnClickListener {
     final MsgActivity msgActivity;
    MsgItemClickListener(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(msgActivity, ChatActivity.class);
        ChatMessage m = (ChatMessage) v.getTag();
        // Group chats pass chatType 2 and the message recipient as groupId; any other chat type
        // passes the recipient as userId and sets no chatType extra.
        if (m.message.getChatType() == EMMessage.ChatType.GroupChat) {
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId", m.message.getTo());
        } else {
            intent.putExtra("userId", m.message.getTo());
        }

        msgActivity.startActivity(intent);
    }
}
