/*
 * Renders a chat row for a message whose text lives in a JSON "data" attribute. It reuses or
 * inflates the row through MessageAdapter and writes the message time. It then starts an
 * AsyncTaskImUserLoader that later fills the sender's avatar, and shows the "partner_msg" field as
 * the bubble text.
 */
package com.easemob.chatuidemo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.task.AsyncTaskImUserLoader;
import com.easemob.util.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class WeidaijiaMsgAdapter {
	/**
	 * Values compared against the message "type" attribute, which MsgUtil.getWeidaijiaMsgType
	 * reads.
	 */
	public static final String MSG_TYPE_GRAB_ORDER = "grab_order";
	public static final String MSG_TYPE_END_ORDER = "end_order";


	/**
	 * Follows the ListView recycling contract: convertView is null for a fresh row and a
	 * previously returned row otherwise.
	 */
	public static View getGrabOrderMsgView(MessageAdapter messageAdapter,
			View convertView, EMMessage message, int position) {
		MessageAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new MessageAdapter.ViewHolder();
			// The holder is stored with setTag so a recycled view skips the findViewById lookups.
			convertView = messageAdapter.createViewByMessage(message, position);
			holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			convertView.setTag(holder);
		} else {
			holder = (MessageAdapter.ViewHolder) convertView.getTag();
		}
		// The timestamp is written for each message, also on a recycled view.
		TextView timestamp = (TextView)convertView.findViewById(R.id.timestamp);
		timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		timestamp.setVisibility(View.VISIBLE);

		try {
			// A missing attribute, malformed JSON or an absent "partner_msg" key throws here and
			// is only printed, so a recycled row keeps its previous text and avatar.
			JSONObject payload = new JSONObject(message.getStringAttribute("data"));
			//设置用户头像
			AsyncTaskImUserLoader loader = new AsyncTaskImUserLoader(
					(MainApp) ((ChatActivity) messageAdapter.context).getApplication(),
					holder.head_iv, holder.tv_userId);
			String username = message.getFrom();
			// The loader runs asynchronously, so the avatar appears after this method has returned
			// the view.
			loader.execute(new String[]{username});
			// Hidden because the loader would otherwise show the sender's name in this field.
			holder.tv_userId.setVisibility(View.GONE);
			holder.tv.setText(payload.getString("partner_msg"));

		} catch (Exception e) {
			e.printStackTrace();
		}


		return convertView;
	}

}
