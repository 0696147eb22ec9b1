/*
 * onCreate reads the chat target, order id and mobile from the intent, opens the conversation
 * under the target's key and binds a MessageAdapter for the same key. The receiver is registered
 * only between onResume and onPause, so messages that arrive while the screen is hidden are left
 * to other receivers. sendText builds and queues a message, and both it and the send callback end
 * in refreshList, which re-reads the conversation and scrolls to the newest row. toChatUsername is
 * the one key shared by the conversation, the adapter, outgoing messages and the receiver's match.
 */
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.adapter.MessageAdapter;
import com.gallano.djdriver.activity.Root;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;

/**
 * One conversation: a single chat with userId (chatType 1) or an order's group chat with groupId
 * (chatType 2). Shows the messages kept for it, sends text messages (tagged with the order id, if
 * one was given) and marks the conversation read while it is open. The mobile extra, if given,
 * is the customer's number behind the call button.
 */
public class ChatActivity extends Root {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private int chatType;
	private String toChatUsername;
	private String orderId;
	private String mobile;

	private EMConversation conversation;
	private MessageAdapter adapter;
	private ListView listView;
	private EditText inputEt;
	private final BroadcastReceiver chatReceiver = new ChatMessageReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);

		// Without a chatType extra the screen treats the chat as a single chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
		} else {
			// For a group chat the group id plays the role of the user name, both as the
			// conversation key and as the recipient.
			toChatUsername = getIntent().getStringExtra("groupId");
		}
		orderId = getIntent().getStringExtra("orderid");
		mobile = getIntent().getStringExtra("mobile");

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter(this, toChatUsername);
		listView = (ListView) findViewById(R.id.chat_list);
		listView.setAdapter(adapter);
		// Starts the list at its last row, the newest message.
		listView.setSelection(adapter.getCount() - 1);
		inputEt = (EditText) findViewById(R.id.chat_input_et);

		TextView titleTv = (TextView) findViewById(R.id.chat_title_tv);
		// The title shows the order number when an order id came with the intent, else the raw
		// chat target.
		titleTv.setText(TextUtils.isEmpty(orderId) ? toChatUsername : "订单" + orderId);

		findViewById(R.id.chat_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button callBtn = (Button) findViewById(R.id.chat_call_btn);
		// Only a non-empty mobile makes the call button visible and active; otherwise it stays as
		// the layout declares it.
		if (!TextUtils.isEmpty(mobile)) {
			callBtn.setVisibility(View.VISIBLE);
			callBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DriverUtils.showDialPrompt(ChatActivity.this, mobile);
				}
			});
		}
		findViewById(R.id.chat_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(inputEt.getText().toString());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opening the screen counts as reading every message of this conversation.
		conversation.resetUnreadMsgCount();
		refreshList();
		// Above Root's receiver, so a message for this conversation is shown here instead of in a dialog.
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(5);
		registerReceiver(chatReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws when the receiver is not registered; the catch keeps that from
		// breaking the pause.
		try {
			unregisterReceiver(chatReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void sendText(String content) {
		// Input of only whitespace, such as "   ", trims to empty and is dropped without clearing
		// the field.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Only group chats set the chat type; single chats keep the message's default.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setTo(toChatUsername);
		if (!TextUtils.isEmpty(orderId)) {
			// The order id travels as a message attribute only when this screen was opened for an
			// order.
			message.setAttribute("orderid", orderId);
		}
		// Sending is asynchronous; SendCallback reports the outcome later.
		EMChatManager.getInstance().sendMessage(message, new SendCallback());
		inputEt.setText("");
		// The sent message is shown at once, before the send finishes; the callback refreshes
		// again when its outcome is known.
		refreshList();
	}

	void refreshList() {
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * Both callbacks post to the UI thread because the adapter and the list may only be changed
	 * there.
	 */
	private class SendCallback implements EMCallBack {
		@Override
		public void onSuccess() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshList();
				}
			});
		}

		@Override
		public void onError(int code, final String error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ChatActivity.this, "消息发送失败:" + error, Toast.LENGTH_SHORT).show();
					refreshList();
				}
			});
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	}

	/**
	 * Takes the new messages of this conversation; others go on to Root's new-message dialog.
	 */
	private class ChatMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries only the message id; the message itself is read from the chat
			// manager, and an unknown id gives null.
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message == null) {
				return;
			}
			// A group message belongs to the conversation of its recipient, the group; a single
			// message belongs to that of its sender.
			String username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
			if (toChatUsername != null && toChatUsername.equals(username)) {
				conversation.resetUnreadMsgCount();
				refreshList();
				// Aborting the ordered broadcast keeps lower-priority receivers from handling a
				// message already shown here.
				abortBroadcast();
			}
		}
	}
}
