/*
 * Builds the notification text for an incoming chat message: the sender's display name, a colon
 * for text messages, then a one-line summary of the body. The name comes from the cached user
 * briefs, and a sender missing from that cache gets a background load so later notifications can
 * show a name.
 */
package com.gallano.djdriver.chat;

import android.text.TextUtils;

import com.gallano.djdriver.app.MainApp;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.task.AsyncTaskImUserLoader;
import com.easemob.chatuidemo.utils.MsgUtil;

import org.json.JSONObject;

public class MessageUtil {
	public static String getNotifyText(MainApp context, EMMessage message) {
		String ticker = getSenderName(message, context);

		if ((message.getType() == EMMessage.Type.TXT) && (!TextUtils.isEmpty(ticker))) {
			ticker = ticker + ":";
		}

		// Worked example: a text "hello" from a cached sender named Alice gives "Alice:hello",
		// while an image from an unknown sender gives "有人发来一张图片".
		ticker = ticker + getMessageSummary(message);

		if (!context.getAppState().cache.userBriefs.containsKey(message.getFrom())) {
			String[] usernames = { message.getFrom() };
			new AsyncTaskImUserLoader(context, null, null).execute(usernames);
		}

		return ticker;
	}

	/**
	 * Falls back to "有人" (someone) only for voice, image and location messages. A text message
	 * from an unknown sender gets an empty name, so getNotifyText adds no colon.
	 */
	public static String getSenderName(EMMessage message, MainApp context) {
		String nickName = "";

		if (context.appState.cache.userBriefs.containsKey(message.getFrom())) {
			nickName = context.appState.cache.userBriefs.get(message.getFrom()).name;
		}

		if ((TextUtils.isEmpty(nickName))
				&& ((message.getType() == EMMessage.Type.VOICE)
						|| (message.getType() == EMMessage.Type.IMAGE) || (message
						.getType() == EMMessage.Type.LOCATION))) {
			nickName = "有人";
		}

		return nickName;
	}

	public static String getMessageSummary(EMMessage message) {
		String digest = "";

		String actionType = MsgUtil.getWeidaijiaMsgType(message);
		if ((!TextUtils.isEmpty(actionType))
				&& (actionType.equals("grab_order"))) {
			try {
				JSONObject json = new JSONObject(message.getStringAttribute(
						"data"));

				digest = json.getString("partner_msg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (message.getType() == EMMessage.Type.TXT) {
			digest = ((TextMessageBody) message.getBody()).getMessage();
		} else if (message.getType() == EMMessage.Type.VOICE) {
			digest = "发来一段语音";
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			digest = "发来一张图片";
		} else if (message.getType() == EMMessage.Type.LOCATION) {
			digest = "共享了一个位置";
		}

		return digest;
	}
}
