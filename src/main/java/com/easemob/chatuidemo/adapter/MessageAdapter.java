/*
 * Holds the conversation for one key and a list taken from it, which refresh replaces as a whole
 * before notifying the list. getItemViewType sorts each message into one of two row kinds, so the
 * ListView only recycles a row into one of the same kind. Grab-order rows go to
 * WeidaijiaMsgAdapter; the others are filled through a ViewHolder kept in the view's tag.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.task.AsyncTaskImUserLoader;
import com.easemob.chatuidemo.utils.MsgUtil;
import com.easemob.util.DateUtils;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.chat.MessageUtil;
import com.gallano.djmb.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of one conversation, oldest first. Grab-order notices are drawn by
 * WeidaijiaMsgAdapter; every other message shows its time, its sender and its summary.
 */
public class MessageAdapter extends BaseAdapter {
	private static final int TYPE_MESSAGE = 0;
	private static final int TYPE_GRAB_ORDER = 1;

	public Context context;
	private final EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	public MessageAdapter(Context context, String username) {
		this.context = context;
		this.conversation = EMChatManager.getInstance().getConversation(username);
		// The list starts as the conversation's messages at construction; newer ones appear only
		// after refresh.
		this.messages = conversation.getAllMessages();
	}

	/**
	 * Reads the conversation again and redraws.
	 */
	public void refresh() {
		// Must run on the UI thread, since notifyDataSetChanged redraws the list.
		messages = conversation.getAllMessages();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, 0 and 1 here.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A message whose Weidaijia type is the grab-order constant gets its own row kind.
		if (WeidaijiaMsgAdapter.MSG_TYPE_GRAB_ORDER.equals(MsgUtil.getWeidaijiaMsgType(getItem(position)))) {
			return TYPE_GRAB_ORDER;
		}
		return TYPE_MESSAGE;
	}

	public View createViewByMessage(EMMessage message, int position) {
		return LayoutInflater.from(context).inflate(R.layout.chat_row_message, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		// Because of the split view types, convertView here is null or a row of the grab-order
		// kind.
		if (getItemViewType(position) == TYPE_GRAB_ORDER) {
			return WeidaijiaMsgAdapter.getGrabOrderMsgView(this, convertView, message, position);
		}

		ViewHolder holder;
		// A new row caches its three views in a holder; a recycled row gives its holder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewByMessage(message, position);
			holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));

		String from = message.getFrom();
		// Messages from the logged-in user show "我" and the app icon instead of a looked-up
		// sender.
		if (from != null && from.equals(EMChatManager.getInstance().getCurrentUser())) {
			holder.tv_userId.setText("我");
			holder.head_iv.setImageResource(R.drawable.ic_launcher);
		} else {
			MainApp app = (MainApp) context.getApplicationContext();
			String name = MessageUtil.getSenderName(message, app);
			// With no known name the raw sender id is shown.
			holder.tv_userId.setText(TextUtils.isEmpty(name) ? from : name);
			// Cleared first so a recycled row doesn't keep showing the previous sender's avatar
			// while the loader works.
			holder.head_iv.setImageDrawable(null);
			// Fills the sender's name and avatar once the server has told them.
			new AsyncTaskImUserLoader(app, holder.head_iv, holder.tv_userId).execute(new String[]{from});
		}
		holder.tv.setText(MessageUtil.getMessageSummary(message));
		return convertView;
	}

	public static class ViewHolder {
		ImageView head_iv;
		TextView tv_userId;
		TextView tv;
	}
}
