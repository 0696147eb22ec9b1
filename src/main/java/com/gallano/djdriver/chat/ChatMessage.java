/*
 * Holds one chat message along with display fields for its sender's nickname and text.
 */
package com.gallano.djdriver.chat;

import com.easemob.chat.EMMessage;

public class ChatMessage {
	public String nickname;
	public String content;
	public EMMessage message;

	public ChatMessage() {
	}
	
	public ChatMessage(EMMessage message) {
		this.message = message;
	}
}
